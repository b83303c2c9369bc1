/*
 * On click, passes its theme to the grid's ButtonUnlockListener when one is set; the adapter
 * attaches it only when RemoteConfig enables unlocking from the grid.
 */
package com.norromex.bubble.UI.view;

import android.view.View;

import com.norromex.bubble.model.Theme;

class ButtonUnlockClickListener implements android.view.View.OnClickListener
{
	final XuanTypeAdapter adapter;

	final Theme xuanType;

	ButtonUnlockClickListener( XuanTypeAdapter adapter, Theme xuanType )
	{
		this.adapter = adapter;
		this.xuanType = xuanType;
	}

	@Override
	public void onClick( View v )
	{
		if ( adapter.parentView.buttonUnlockListener != null )
		{
			adapter.parentView.buttonUnlockListener.onButtonUnlock( xuanType );
		}
	}
}
