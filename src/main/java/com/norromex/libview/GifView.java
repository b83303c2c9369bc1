/*
 * An ImageView that keeps GIF bytes and a decoded flag, guarded by its own lock. Each constructor
 * registers the view with the GifViewRegistry of the Activity that hosts it. The two-argument and
 * three-argument constructors also read a background drawable and a rotation from XML. setGifImage
 * swaps in new data and marks it as not yet decoded.
 */
package com.norromex.libview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norromex.utility.R;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GifView extends ImageView {
	Lock lock = new ReentrantLock();
	boolean decoded = false;
	byte[] gifData = null;
	GifDecoder decoder = null;
	Bitmap currentBitmap = null;
	long lastFrameTime = 0;
	private boolean animating = false;
  	Drawable background = null;
  	int rotation;

	public GifView(Context context) {
		super(context);
		attachToActivity(context);
	}

	public GifView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public GifView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		TypedArray a = context.obtainStyledAttributes(attr,R.styleable.GifView);
		background = a.getDrawable(R.styleable.GifView_bg);
		rotation = a.getInt(R.styleable.GifView_rotate, 0);
		a.recycle();
		attachToActivity(context);
	}

	/**
	 * The context must be an Activity, because it is cast directly.
	 */
	private void attachToActivity(Context context) {
		GifViewRegistry.forActivity((Activity) context).register(this);
	}



	public void setGifImage(byte[] gifData) {
		// Data and flag change together under the lock, so nobody reading under the same lock sees
		// new bytes marked as decoded.
		lock.lock();
		this.gifData = gifData;
		decoded = false;
		lock.unlock();
		setImageBitmap(null);
		attachToActivity(getContext()); // wakes the registry's animation
	}


}
