/*
 * When run, sets the activity's panelOpen flag first, then calls toggleInputPanel with true.
 */
package com.norromex.bubble.UI;

class ShowDelayRunnable implements Runnable
{
	final MainActivityFloat floatActivity;

	ShowDelayRunnable( final MainActivityFloat activity )
	{
		floatActivity = activity;
	}

	@Override
	public void run()
	{
		floatActivity.panelOpen = true;
		floatActivity.toggleInputPanel( true );
	}
}
