/*
 * Runnable that adds a full-size, center-cropped image to the container and starts loading the
 * recommendation banner into it. The other fields are not read here. RecommendImageLoadListener
 * and its click listeners read them through this object to decide what a tap opens and what gets
 * logged.
 */
package com.norromex.app;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class RecommendBannerLoader implements Runnable {
	final ViewGroup container;
	final String imageUrl;
	final String recommandId;
	final boolean isLink;
	final boolean useWebView;
	final String targetUrl;
	final String fallbackUrl;

	RecommendBannerLoader(ViewGroup container, String imageUrl,
			String recommandId, boolean isLink, boolean useWebView,
			String targetUrl, String fallbackUrl) {
		this.container = container;
		this.imageUrl = imageUrl;
		this.recommandId = recommandId;

		this.isLink = isLink;
		this.useWebView = useWebView;
		this.targetUrl = targetUrl;
		this.fallbackUrl = fallbackUrl;
	}

	@Override
	public void run() {
		ImageView banner = new ImageView(container.getContext());
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);

		container.addView(banner, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Loading is asynchronous, and the container is made visible only later, in the listener's
		// onLoadingComplete.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, banner, null,
				new RecommendImageLoadListener(this, banner));

	}
}
