/*
 * Image loading listener that, once the recommendation image arrives, shows it, records it as the
 * last recommendation and slides the container in from above the screen. It also sets
 * RecommendClickListener on the container tap and adds a transparent skip button handled by
 * RecommendCancelListener.
 */
package com.norromex.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norromex.utility.R;
import com.norromex.utility.RemoteConfig;

class RecommendImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	final RecommendBannerLoader parent;
	final ImageView imageView;

	RecommendImageLoadListener(RecommendBannerLoader parent,
			ImageView imageView) {
		this.parent = parent;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The recommendShown flag is cleared on every completion, including one where the bitmap
		// is null.
		AppDelegateBase.recommendShown = false;
		if (loadedImage != null) {
			imageView.setImageBitmap(loadedImage);

			AppDelegateBase.getPrefs().edit()
					.putString("last_recommand", parent.recommandId).commit();
			RemoteConfig.getInstance().clearRecommendId();

			parent.container.setVisibility(View.VISIBLE);
			parent.container.setClickable(true);
			// Starts one screen height above the container's place, so on a 1920 px screen it
			// slides from y=-1920 to 0 over 300 ms; fill-after keeps it there.
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					-AppDelegateBase.getInstance().screenHeight, 0);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setDuration(300);
			parent.container.startAnimation(animation);
			
			parent.container.setOnClickListener(new RecommendClickListener(this));
			
			ImageButton cancel = new ImageButton(parent.container.getContext());
			parent.container.addView(cancel);
			cancel.setImageDrawable(parent.container.getContext().getResources().getDrawable(R.drawable.skip_normal));
			cancel.setBackgroundColor(Color.TRANSPARENT);
			cancel.setOnClickListener(new RecommendCancelListener(this));
			AppDelegateBase.getPrefs().edit()
			.putString("last_recommand", parent.recommandId).commit();
		}
	}
}
