/*
 * Click handler for the recommendation banner. It hides the banner, then either opens the target
 * link or starts a download service, and logs the path taken. All settings come from the
 * RecommendBannerLoader reached through parent.parent.
 */
package com.norromex.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norromex.utility.StatsUtils;
import com.norromex.utility.update.UpdateService;

class RecommendClickListener implements View.OnClickListener {

	final RecommendImageLoadListener parent;

	RecommendClickListener(RecommendImageLoadListener parent) {
		this.parent = parent;
	}

	public void onClick(View v) {
		AppDelegateBase.hideWithAnimation(parent.parent.container);

		// Records which branch ran and is appended to the id in the log, so id 12 opened through
		// an intent logs "12.intent".
		String type = "";
		if (parent.parent.isLink) {
			if (parent.parent.useWebView) {
				Intent intent = new Intent(parent.parent.container
						.getContext(), WebViewActivity.class);
				
				// Casts the container's context to Activity, so the container must belong to an
				// activity.
				WebViewActivity.launch((Activity)parent.parent.container.getContext(), intent,
						parent.parent.targetUrl, 0, false);
				type = "webview";
			} else {
				// 打开一个网页
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(parent.parent.targetUrl));
					parent.parent.container.getContext().startActivity(intent);
					type = "intent";
				} catch (Throwable ex) {
					// Once the target fails to open, type is failed, and only a non-empty
					// fallbackUrl is tried; if that also fails, the type stays failed.
					type = "failed";
					if (parent.parent.fallbackUrl.length() > 0) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(parent.parent.fallbackUrl));
							parent.parent.container.getContext().startActivity(
									intent);
							type = "fallsafe";
						} catch (Throwable ex1) {
						}

					}
				}
			}
		} else {
			// A non-link recommendation is downloaded by UpdateService, with an empty appName and
			// this app's package name as extras.
			Intent downloadIntent = new Intent(parent.parent.container
					.getContext(), UpdateService.class);
			downloadIntent.putExtra("appName", "");
			downloadIntent.putExtra("url", parent.parent.targetUrl);
			downloadIntent.putExtra("packageName", parent.parent.container
					.getContext().getPackageName());

			parent.parent.container.getContext().startService(downloadIntent);
			type = "download";
		}

		StatsUtils.logEventWith2(AppDelegateBase.getInstance(),
				"recommand_screen", "click", "ok", "recommand_id",
				parent.parent.recommandId + "." + type);
	}
}
