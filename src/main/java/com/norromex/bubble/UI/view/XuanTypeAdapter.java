/*
 * Supplies the theme grid's cells. Each cell shows a theme's background and frame images, an
 * unlock button with a rotating price, and a lock icon. The button and price appear only for paid
 * themes that are still locked and not promoted, and the lock icon only for promoted themes that
 * are still locked. Tapping the image area reports the theme through the grid's
 * ThemeChangeListener. The unlock button is wired only when RemoteConfig allows unlocking from the
 * grid.
 */
package com.norromex.bubble.UI.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norromex.app.AppDelegateBase;
import com.norromex.bubble.R;
import com.norromex.bubble.model.Theme;
import com.norromex.utility.RemoteConfig;

import java.util.List;

public class XuanTypeAdapter extends BaseAdapter
{
	final BubbleSelectView parentView;

	/**
	 * Raw list of Theme; setItems replaces the reference and refreshes the grid.
	 */
	private List items;

	public XuanTypeAdapter( BubbleSelectView view, List items )
	{
		super();
		this.parentView = view;
		this.items = items;
	}

	public String getItemName( int position )
	{
		Theme xuanType = (Theme)items.get( position );
		return xuanType.baseName;
	}

	public void setItems( List items )
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem( int position )
	{
		// Returns the theme's baseName, not the Theme object.
		return getItemName( position );
	}

	public long getItemId( int position )
	{
		return position;
	}

	public View getView( int position, View convertView, ViewGroup parent )
	{
		Theme xuanType = (Theme)items.get( position );
		
		// Cells are reused, so every visibility and listener below is set again on each call.
		if ( convertView == null )
		{
			LayoutInflater inflater = (LayoutInflater)parentView.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = inflater.inflate( R.layout.listitem_xuantype, null );
		}
		ImageView frameImg = (ImageView)convertView.findViewById( R.id.imgFrame );
		ImageView bgImg = (ImageView)convertView.findViewById( R.id.imgBackground );
		View imgLayout = convertView.findViewById( R.id.imagesLayout );
		Button button = (Button)convertView.findViewById( R.id.btnUnlock );
		TextView price = (TextView)convertView.findViewById( R.id.price );
		ImageView lock = (ImageView)convertView.findViewById( R.id.lock );
		// Price and button show only when the market is enabled, it is not the special market, the
		// price is positive, the theme is still locked and promote is 0.
		if ( RemoteConfig.getInstance().isMarketOk() && ! RemoteConfig.getInstance().isSpecialMarket()
				&& xuanType.price > 0 && ! AppDelegateBase.getInstance().isUnlocked( xuanType.baseName )
				&& xuanType.promote == 0 )
		{
			button.setVisibility( View.VISIBLE );
			price.setVisibility( View.VISIBLE );
			price.setText( "" + xuanType.price );
			price.setAnimation( AnimationUtils.loadAnimation( parentView.activity, R.anim.rotate ) );
		}
		else
		{
			button.setVisibility( View.INVISIBLE );
			price.setVisibility( View.INVISIBLE );
			price.clearAnimation();
		}
		// The lock shows only for a promoted (promote 1) theme that is still locked.
		if( xuanType.promote == 1 && !AppDelegateBase.getInstance().isUnlocked( xuanType.baseName ) )
		{
			lock.setVisibility( View.VISIBLE );
		}
		else
		{
			lock.setVisibility( View.INVISIBLE );
		}
		// Fills both image views using the grid's shared image options.
		xuanType.loadImages( parentView.activity, bgImg, frameImg, parentView.imageOptions );
		// A new listener on each bind carries this position's theme.
		imgLayout.setOnClickListener( new XuanTypeClickListener( this, xuanType ) );
		if ( RemoteConfig.getInstance().getUnlockFromSelectView() == 1 )
		{
			button.setOnClickListener( new ButtonUnlockClickListener( this, xuanType ) );
		}
		return convertView;
	}
}
