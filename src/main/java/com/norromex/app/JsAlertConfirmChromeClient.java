/*
 * Chrome client that confirms every JavaScript alert immediately; returning true tells the WebView
 * the alert is handled, so no dialog appears.
 */
package com.norromex.app;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 对于js里面的alert，直接确认
 */
final class JsAlertConfirmChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	JsAlertConfirmChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		result.confirm();
		return true;
	}
}
