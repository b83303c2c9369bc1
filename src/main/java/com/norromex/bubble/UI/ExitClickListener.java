/*
 * On click, sends FloatWindowService's tab-remove broadcast with the owning activity as sender,
 * and only then finishes that activity.
 */
package com.norromex.bubble.UI;

import android.view.View;

import com.norromex.floatwindow.FloatWindowService;

class ExitClickListener implements android.view.View.OnClickListener
{
	final MainActivityFloat floatActivity;

	ExitClickListener( final MainActivityFloat activity )
	{
		floatActivity = activity;
	}

	@Override
	public void onClick( View view )
	{
		FloatWindowService.sendTabRemoveBroadcast( floatActivity );
		floatActivity.finish();
	}
}
