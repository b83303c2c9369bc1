/*
 * Closes MainActivity when its exit button is clicked; MainActivity only attaches this when
 * fromWeixin or fromQq is set.
 */
package com.norromex.bubble.UI;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  
  final MainActivity activity;

  FinishClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
