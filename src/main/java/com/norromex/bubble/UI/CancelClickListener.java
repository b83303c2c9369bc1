/*
 * Closes the activity's overlay dialog on click, then nulls the field so later code sees no open
 * dialog.
 */
package com.norromex.bubble.UI;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener
{
	final MainActivityFloat floatActivity;

	CancelClickListener( final MainActivityFloat activity )
	{
		floatActivity = activity;
	}

	@Override
	public void onClick( View view )
	{
		floatActivity.overlayDialog.cancel();
		floatActivity.overlayDialog = null;
	}
}
