/*
 * Main screen on the activity_main layout. It binds the shared widgets, shows a splash image for
 * two seconds and then opens the input panel. On each config change it tries the update reward
 * dialog; when none is shown and the notice was not just confirmed, it schedules recommendations
 * into recommend_layout. The exit button is shown and wired only when fromWeixin or fromQq is set.
 */
package com.norromex.bubble.UI;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norromex.app.AppDelegateBase;
import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.R;
import com.norromex.bubble.UI.view.BubbleEditText;
import com.norromex.bubble.UI.view.BubbleSelectView;

public class MainActivity extends MainActivityBase {

  /**
   * Set by MainDialogClickListener when its notice call returns true; it skips one recommendation
   * schedule and is reset at the end of every onConfigChanged.
   */
  boolean dialogConfirmed = false;

  protected ImageView splashView;

  @Override
  public void onConfigChanged() {
    super.onConfigChanged();

    // Recommendations are scheduled only when showUpdateReward returns false.
    if (!showUpdateReward(new MainDialogClickListener(this))) {
      if (!dialogConfirmed) {
        AppDelegateBase.scheduleRecommend((ViewGroup)findViewById(R.id.recommend_layout));
      }
    }
    dialogConfirmed = false;
  }

  @Override
  public void setupContent() {
    // The layout must be set before super.setupContent, which looks up base_container in it.
    setContentView(R.layout.activity_main);
    super.setupContent(); // 调用这个base的方法

    // MainActivityBase.onCreate dereferences these widgets, so each id must exist in
    // activity_main.
    container = (ViewGroup)findViewById(R.id.root_view);
    viewPager = (ViewPager)findViewById(R.id.view_pager);
    titleView = (TextView)findViewById(R.id.title_text);
    editText = (BubbleEditText)findViewById(R.id.edit_text);
    sendButton = (Button)findViewById(R.id.send_btn);
    sideButton = (Button)findViewById(R.id.left_btn);
    xuanSelectView = (BubbleSelectView)findViewById(R.id.xuan_select_view);
    rightButton = (Button)findViewById(R.id.show_btn);
    shareButton = (Button)findViewById(R.id.share_btn);
    panelView = findViewById(R.id.above_keyboard);
    panelViewAlt = findViewById(R.id.above_keyboard_xposed);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * This layout needs no change when the keyboard shows or hides.
   */
  @Override
  public void onKeyboardShown() {
  }

  @Override
  public void onKeyboardHidden() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // panelHeight is kept in dp and converted back to pixels in toggleInputPanel; for example, 300
    // px at density 2 gives 150, which becomes a -300 px margin later.
    panelHeight = (int)(getResources().getDimensionPixelSize(R.dimen.dimen_panel_hid) / AppDelegate
        .getInstance().density);
    super.onCreate(savedInstanceState); // 调用这个base的方法

    splashView = (ImageView)findViewById(R.id.splash_view);
    splashView.setImageResource(R.drawable.splash_portait);

    // After 2000 ms, SplashHideRunnable hides the splash and opens the panel with animation.
    splashView.postDelayed(new SplashHideRunnable(this), 2000);

    Button exit = (Button)findViewById(R.id.exit_button);
    if (exit != null) {
      if (fromWeixin || fromQq) {
        exit.setVisibility(View.VISIBLE);
      } else {
        exit.setVisibility(View.INVISIBLE);
      }
    }

    // The listener is attached under the same condition that makes the button visible.
    if (exit != null && (fromWeixin || fromQq)) {
      exit.setOnClickListener(new FinishClickListener(this));
    }
  }

}
