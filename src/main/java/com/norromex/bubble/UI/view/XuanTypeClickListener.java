/*
 * On click, reports its theme to the grid's ThemeChangeListener when one is set; the adapter
 * attaches one to each cell's image area.
 */
package com.norromex.bubble.UI.view;

import android.view.View;

import com.norromex.bubble.model.Theme;

class XuanTypeClickListener implements android.view.View.OnClickListener
{
	final XuanTypeAdapter adapter;

	final Theme xuanType;

	XuanTypeClickListener( XuanTypeAdapter adapter, Theme xuanType )
	{
		this.adapter = adapter;
		this.xuanType = xuanType;
	}

	@Override
	public void onClick( View v )
	{
		if ( adapter.parentView.xuanTypeListener != null )
		{
			adapter.parentView.xuanTypeListener.onThemeChanged( xuanType );
		}
	}
}
