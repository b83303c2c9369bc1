/*
 * WebView client that keeps clicked anchor links inside the same WebView.
 */
package com.norromex.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 处理停留在应用内的网页链接
 */
class WebViewLinkClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewLinkClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		// Only a hit-test type of SRC_ANCHOR_TYPE is loaded here and reported as handled; any
		// other navigation returns false and proceeds normally in the WebView.
		WebView.HitTestResult hr = view.getHitTestResult();
		if (hr != null) {
			//SRC_ANCHOR_TYPE说明链接可以点击，需要跳转在当前webview
			if (hr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
				view.loadUrl(url);
				result = true;

			}
		}
		return result;
	}
}
