package com.norromex.utility.WeChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norromex.app.AppDelegateBase;
import com.norromex.utility.RemoteConfig;

/**
 * Entry activity for WeChat callbacks. Subclasses supply onGetMessageRequest, and every handled
 * response ends by finishing the activity.
 */
abstract public class WXEntryActivityBase extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a weChatAppId, wxApi stays null and the launching intent is not passed on.
		if (AppDelegateBase.getInstance().config.weChatAppId != null) {
			wxApi = WXAPIFactory.createWXAPI(this, AppDelegateBase.getInstance().config.weChatAppId, false);
			wxApi.handleIntent(getIntent(), this);
		} // Register to WeChat
	} // onCreate

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest delivery; as in onCreate, it is passed
		// on only when there is a wxApi.
		setIntent(intent);
		if (wxApi != null) {
			wxApi.handleIntent(intent, this);
		}
	} // onNewIntent

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3:
			onGetMessageRequest();
			break;

		case 4:
			finishOnShowMessage((ShowMessageFromWX.Req) req);
			break;

		default:
			break;
		}
	} // onReq

	abstract protected void onGetMessageRequest();

	private void finishOnShowMessage(ShowMessageFromWX.Req req) {
		finish();
	} // finishOnShowMessage

	@Override
	public void onResp(BaseResp resp) {
		String result;
		int pendingRequestCode = WeChatShareHelper.getInstance().pendingRequestCode;
		// The code is read and cleared first, so each response matches at most one pending
		// request.
		WeChatShareHelper.getInstance().pendingRequestCode = 0;

		switch (resp.errCode) {
		case -4:
			result = "验证失败";
			break;
		case -2:
			result = "用户取消";
			break;
		case 0:
			result = "成功";
			// 401 and 402 come from shareAppToWeChat (timeline and friend). These paths skip the
			// toast and the share counter.
			if (pendingRequestCode == 401) {
				// Runs one second later on this thread's looper, after finish has already been
				// called.
				new Handler().postDelayed(new SquareInviteRunnable(this), 1000);
				finish();
				return;
			} // Post Notification for Invite Completed
			else if (pendingRequestCode == 402) {
				new Handler().postDelayed(new FriendInviteRunnable(this), 1000);
				finish();
				return;
			} // Post Notification for Invite Completed

			// Counts successful shares. From the second one on, the rate prompt takes over when
			// that module is enabled.
			int totalSuccessShareCount = AppDelegateBase.getPrefs().getInt("to_weixin",
					0) + 1;
			AppDelegateBase.getPrefs().edit().putInt("to_weixin", totalSuccessShareCount)
					.commit();
			if (totalSuccessShareCount >= 2) {
				if (RemoteConfig.getInstance().isModuleEnabled("rateMe")) {
					new Handler().postDelayed(new RateMeRunnable(this), 1000);
					Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
					finish();
					return;
				} // Popup RateMe
			}

			// Shown at most once per bind package name, because the flag is stored before the
			// runnable is posted.
			if (RemoteConfig.getInstance().isMarketOk() && RemoteConfig.getInstance().isModuleEnabled("bindApp")
					&& !AppDelegateBase.getPrefs().getBoolean("recommend_before_"
							+ RemoteConfig.getInstance().getBindPackageName(), false)) {
				AppDelegateBase.getPrefs().edit().putBoolean(
						"recommend_before_"
								+ RemoteConfig.getInstance()
										.getBindPackageName(),
						true).commit();
				new Handler().postDelayed(new RecommendRunnable(this), 1000);
				Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
				finish();
				return;
			} // Test Bind App
			break;
		default:
			result = "未知错误";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	} // onResp
} // Class
