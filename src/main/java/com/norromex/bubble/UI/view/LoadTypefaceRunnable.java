/*
 * Loads shaonv.ttf from the app's assets into the edit text's typeface; any failure is ignored and
 * leaves the default font.
 */
package com.norromex.bubble.UI.view;

import android.graphics.Typeface;

class LoadTypefaceRunnable implements Runnable
{
	final BubbleEditText editText;

	LoadTypefaceRunnable( final BubbleEditText text )
	{
		editText = text;
	}

	@Override
	public void run()
	{
		try
		{
			editText.typeface = Typeface.createFromAsset( editText.context.getAssets(), "shaonv.ttf" );
		}
		catch ( Throwable e )
		{
		};
	}
}
