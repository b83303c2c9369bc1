/*
 * A grid that lists themes through XuanTypeAdapter; refreshData swaps in ThemeStorage's current
 * theme list. The adapter's click listeners read the two listener fields here to report a chosen
 * theme or an unlock tap, and Theme.loadImages uses imageOptions for every cell. The constructor
 * casts its context to Activity, so this view must be created with an Activity context.
 */
package com.norromex.bubble.UI.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norromex.bubble.model.Theme;
import com.norromex.bubble.model.ThemeStorage;

import java.util.ArrayList;

public class BubbleSelectView extends GridView
{
	protected Activity activity;

	protected XuanTypeAdapter adapter;

	protected ThemeChangeListener xuanTypeListener;

	protected ButtonUnlockListener buttonUnlockListener;
	
	DisplayImageOptions imageOptions;
	
    public BubbleSelectView( Context context )
    {
        super( context );
        init( context );
    }

    public BubbleSelectView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init( context );
    }

	private void init( Context ctx )
	{
		activity = (Activity)ctx;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig( Bitmap.Config.RGB_565 ).build();
        adapter = new XuanTypeAdapter( this, new ArrayList<Theme>() );
        setAdapter( adapter );
	}

	public void refreshData()
	{
		// The storage list is passed by reference and the grid is refreshed.
		adapter.setItems( ThemeStorage.getInstance().themes );
	}

	public void setButtonUnlockListener( ButtonUnlockListener listener )
	{
		buttonUnlockListener = listener;
	}
	 
	public void setXuanTypeSelectedListener( ThemeChangeListener listener )
	{
		xuanTypeListener = listener;
	}
	 
}
