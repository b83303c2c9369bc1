/*
 * Process-wide singleton that shares images and a web link through the WeChat SDK and hands GIF
 * files to other apps. The emoji methods inspect the installed WeChat version, and either call
 * sendImageMessage directly or show a dialog whose listener classes call back into it later.
 * shareAppToWeChat records a request code in pendingRequestCode, which WXEntryActivityBase.onResp
 * reads and clears to choose its follow-up. shareGifToApp and returnGifToCaller instead write the
 * bytes to a temporary file under the external base path. wxApi must be assigned before any WeChat
 * send has an effect.
 */
package com.norromex.utility.WeChat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.norromex.app.AppDelegateBase;
import com.norromex.libview.GifDecoder;
import com.norromex.utility.FileUtils;
import com.norromex.utility.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class WeChatShareHelper {
	/**
	 * Created lazily by getInstance and not reassigned afterwards.
	 */
	private static WeChatShareHelper instance = null;
	/**
	 * Null until a caller assigns it. Each method that sends through it checks for null first,
	 * then returns false or sends nothing.
	 */
	public IWXAPI wxApi;
	/**
	 * shareAppToWeChat sets this to 401 or 402. WXEntryActivityBase.onResp reads it and resets it
	 * to 0, so a later response without a new share sees 0 and takes the ordinary success path.
	 */
	public int pendingRequestCode;

	/**
	 * Private, so getInstance is the only way to obtain the helper.
	 */
	private WeChatShareHelper() {

	}

	/**
	 * The outer check skips locking once the instance exists. The inner check under the class lock
	 * stops a thread that waited on the lock from creating a second instance.
	 */
	public static WeChatShareHelper getInstance() {
		if (instance == null) {
			synchronized (WeChatShareHelper.class) {
				if (instance == null) {
					instance = new WeChatShareHelper();
				} // If Still nil
			} // Synchronize
		} // If Instance is nil

		return instance;
	} // getInstance

	/**
	 * Sends the bytes as an emoji when they are a GIF and forceStatic is false, otherwise as a
	 * static image. byTransaction picks the response that answers WeChat's request by its
	 * transaction. Otherwise a request goes out with a transaction of "img" followed by the current
	 * millisecond count. Returns false only when wxApi or
	 * either array is null. Exceptions while sending are swallowed and the result is still true.
	 */
	final boolean sendImageMessage(boolean forceStatic, boolean byTransaction, byte[] imageBytes, byte[] thumbBytes,
			String transaction) {
		boolean result = false;
		if (this.wxApi == null) {
			return result;
		} // If API is not present

		// Both arrays are required: if either is null, nothing is sent and false is returned even
		// though the API is present.
		if (imageBytes != null && thumbBytes != null) {
			try {
				WXMediaMessage msg = new WXMediaMessage();
				// forceStatic wins over content. A GIF with forceStatic true still goes out as
				// WXImageObject; only a GIF with forceStatic false becomes an emoji object.
				if (forceStatic || !GifDecoder.isGif(imageBytes)) {
					msg.mediaObject = new WXImageObject(imageBytes);
				} else {
					msg.mediaObject = new WXEmojiObject(imageBytes);
				} // Check if GIF Animate
				msg.description = "";
				msg.thumbData = thumbBytes;

				// shareEmojiFromActivity and its listeners pass true here along with the
				// transaction they were given. shareEmojiFromContext and its listeners pass false
				// with a null transaction.
				if (byTransaction) {
					GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
					resp.transaction = transaction;
					resp.message = msg;
					this.wxApi.sendResp(resp);
				} else {
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// For example, a millisecond count of 123456 gives the transaction
					// "img123456".
					req.transaction = "img" + String.valueOf(System.currentTimeMillis());
					req.message = msg;
					this.wxApi.sendReq(req);
				} // If not for one contact
			} catch (Throwable t) {
				// Ignore
			}
			result = true;
		}

		return result;
	} // sendImageMessage

	/**
	 * Writes the bytes to a temporary file and starts an ACTION_SEND intent for it, aimed at the
	 * component that matches friendCircle, or left open for the system to resolve. For "qq" and
	 * "feixing" the GIF bytes are written unchanged; any other value writes thumbBytes flattened
	 * onto white as PNG, still under a .gif name.
	 */
	public void shareGifToApp(Activity activity, String friendCircle, byte[] gifBytes, byte[] thumbBytes) {
		String result = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDelegateBase.getInstance());
		// The index is only read here and defaults to 0. With base path "/sdcard/x/" and index 0
		// the file is "/sdcard/x/tmp/cur0.gif". returnGifToCaller builds the same path, so with
		// the same stored index both methods replace the same file's contents.
		int index = prefs.getInt("gif_tmp_index", 0);
		result = String.format("%stmp/cur%d.gif", AppDelegateBase.getInstance().config.getExternalBasePath(), index);

		BufferedOutputStream outputStream = null;
		try {
			// mkdirs creates tmp/ when it is missing. Its return value is ignored, so a failure
			// surfaces as an exception from FileOutputStream.
			new File(result).getParentFile().mkdirs();
			final FileOutputStream outputFile = new FileOutputStream(result);
			outputStream = new BufferedOutputStream(outputFile);
			// compareTo(...) == 0 is an exact, case-sensitive match, so "QQ" falls through to the
			// PNG branch.
			if (friendCircle.compareTo("qq") == 0 || friendCircle.compareTo("feixing") == 0) {
				outputStream.write(gifBytes);
			} // Always Send GIF
			else {
				// Generate Normal Picture
				try {
					final Bitmap bmp = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
					// The RGB_565 bitmap has no alpha and is filled white before the thumbnail is
					// drawn, so transparent thumbnail pixels come out white.
					final Bitmap whiteBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(whiteBmp);
					canvas.drawColor(Color.WHITE);
					Paint paint = new Paint();
					canvas.drawBitmap(bmp, 0, 0, paint);
					whiteBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				} catch (Throwable t) {
					// decodeByteArray returns null for data it cannot decode, so getWidth throws
					// and the raw thumbnail bytes are written instead.
					outputStream.write(thumbBytes);
				} // Fall back to raw thumbnail bytes
			} // Check Send Type

			// Closing inside the try flushes the buffer, so a write error is caught here.
			// closeSilently in the finally block covers paths where an exception skipped this
			// close.
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A null path makes new File(result) below throw. That lands in the second catch,
			// which shows the failure toast instead of sending.
			result = null;
		} finally {
			FileUtils.closeSilently(outputStream);
		}

		try {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(result)));

			// Each known friendCircle value pins a fixed package and activity. An unmatched value
			// leaves the intent without a component, so the system chooses the handler.
			if (friendCircle.compareTo("qq") == 0) {
				intent.setComponent(new ComponentName("com.tencent.mobileqq",
						"com.tencent.mobileqq.activity.JumpActivity"));
			} else if (friendCircle.compareTo("aliwangwang") == 0) {
				intent.setComponent(new ComponentName("com.alibaba.mobileim",
						"com.alibaba.mobileim.ui.sharereceive.ShareReceiveActivity"));
			} else if (friendCircle.compareTo("youni") == 0) {
				intent.setComponent(new ComponentName("com.snda.youni",
						"com.snda.youni.modules.contacts.ContactSelectActivity"));
			} else if (friendCircle.compareTo("chaton") == 0) {
				intent.setComponent(new ComponentName("com.sec.chaton",
						"com.sec.chaton.IntentControllerActivity"));
			} else if (friendCircle.compareTo("miliao") == 0) {
				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				// This branch searches the installed image-share targets for an activity whose
				// class name contains the given text and uses the first match. With no match, the
				// intent stays unpinned.
				List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
				for (final Iterator<ResolveInfo> it = resolveInfo.iterator(); it.hasNext();) {
					final ResolveInfo info = it.next();
					if (info.activityInfo.name.contains("com.xiaomi.channel")) {
						final ActivityInfo activityInfo = info.activityInfo;
						intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
						break;
					}
				} // For Each Activity Info
			} // Miliao, Xiaomi
			else if (friendCircle.compareTo("feixing") == 0) {
				intent.setComponent(new ComponentName("cn.com.fetion",
						"cn.com.fetion.activity.SelectContactsExpandActivity"));
			} // Feixing

			// startActivity throws when no activity handles the intent, for example when the
			// pinned app is not installed. The catch reports this with a toast.
			activity.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
			Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
		}
	} // shareGifToApp

	/**
	 * Writes the GIF to the same temporary path as shareGifToApp, returns its file URI to the
	 * caller with RESULT_OK and finishes the activity. If the extras hold an "output" Uri whose
	 * path lies outside the app's data directory, the file is also copied there.
	 */
	public void returnGifToCaller(Activity activity, byte[] gifBytes, byte[] thumbBytes, Bundle extra) {
		String result = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDelegateBase.getInstance());
		int index = prefs.getInt("gif_tmp_index", 0);
		result = String.format("%stmp/cur%d.gif", AppDelegateBase.getInstance().config.getExternalBasePath(), index);
		BufferedOutputStream outputStream = null;
		try {
			new File(result).getParentFile().mkdirs();
			final FileOutputStream outputFile = new FileOutputStream(result);
			outputStream = new BufferedOutputStream(outputFile);
			outputStream.write(gifBytes);

			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			FileUtils.closeSilently(outputStream);
		}

		Intent resultCallerIntent = new Intent();
		resultCallerIntent.setData(Uri.parse("file://" + result));

		// Copy File - Check Extras
		try {
			// A null extra, a missing entry or a non-Uri value skips the copy. Errors from the
			// check or the copy are swallowed, so the caller still receives RESULT_OK.
			final Object uri = extra.get("output");
			if (uri instanceof android.net.Uri) {
				Uri outputUri = (Uri) uri;
				String outputPath = outputUri.getPath();
				// isInsideAppData can throw IOException while resolving paths. That also lands in
				// the catch and skips the copy.
				if (outputPath != null && !isInsideAppData(activity, outputPath)) {
					FileUtils.copyFile(result, outputPath);
				} // Output must not point into the app's private data
			} // Need to Copy File
		} catch (Throwable t) {
			// Ignore
		} // Check if Output Uri for TakePhoto Exists

		activity.setResult(Activity.RESULT_OK, resultCallerIntent);
		activity.finish();
	} // returnGifToCaller

	/**
	 * Canonical paths resolve ".." segments and symbolic links before the comparison, so
	 * "/data/data/pkg/../pkg/files" counts as inside. The separator suffix keeps a sibling such as
	 * "/data/data/pkgOther" from matching the prefix "/data/data/pkg".
	 */
	private static boolean isInsideAppData(Context context, String path) throws IOException {
		String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
	} // isInsideAppData

	/**
	 * Builds a web-page message from the launcher icon and three string resources and sends it as
	 * a request. isTimeLine decides both the scene and the code that WXEntryActivityBase.onResp
	 * later acts on.
	 */
	public void shareAppToWeChat(boolean isTimeLine) {
		final WXMediaMessage webMsg = new WXMediaMessage();
		Bitmap smallIcon = BitmapFactory
				.decodeResource(
						AppDelegateBase.getInstance().getResources(),
						R.drawable.ic_launcher);
		Bitmap validThumb = Bitmap.createBitmap(smallIcon.getWidth(),
				smallIcon.getHeight(), smallIcon.getConfig());
		// The copy is filled white before the icon is drawn on it, so transparent icon pixels
		// become white in the thumbnail.
		validThumb.eraseColor(Color.WHITE);
		new Canvas(validThumb).drawBitmap(smallIcon, 0, 0, null);
		webMsg.setThumbImage(validThumb);
		webMsg.title = AppDelegateBase
				.getInstance()
				.getString(
						R.string.make_money_shareapp_title);
		webMsg.description = AppDelegateBase
				.getInstance()
				.getString(
						R.string.make_money_shareapp_content);
		final WXWebpageObject msgObj = new WXWebpageObject();
		msgObj.webpageUrl = AppDelegateBase
				.getInstance()
				.getString(
						R.string.make_money_shareapp_url);
		webMsg.mediaObject = msgObj;

		SendMessageToWX.Req pengReq = new SendMessageToWX.Req();
		pengReq.message = webMsg;
		if (isTimeLine) {
			// scene is set to 1 only on this branch; otherwise the Req keeps its default. Code 401
			// makes onResp post SquareInviteRunnable, and 402 makes it post FriendInviteRunnable.
			pengReq.scene = 1;
			pendingRequestCode = 401;
		} else {
			pendingRequestCode = 402;
		} // If Timeline or friend only

		// The transaction is the bare millisecond count, without the "img" prefix that
		// sendImageMessage adds.
		pengReq.transaction = String.valueOf(System.currentTimeMillis());
		// pendingRequestCode is set even when wxApi is null and nothing is sent.
		if (wxApi != null) {
			wxApi.sendReq(pengReq);
		}
	} // shareAppToWeChat

	/**
	 * Answers WeChat's pending request, by transaction to, with the image as an emoji or a static
	 * picture. When a dialog is shown it returns false without finishing the activity, and the
	 * chosen listener later sends a static image and finishes it. Otherwise it sends, finishes the
	 * activity and returns the result of sendImageMessage.
	 */
	public boolean shareEmojiFromActivity(final Activity activity, final byte[] image, final byte[] thumb, final String to) {
		String version = "";
		int versionCode = 0;
		if (wxApi == null) {
			return false;
		} // If No API

		// If the package lookup throws, versionCode stays 0 and version is "". convert then starts
		// true, and the first dialog, which needs version "4.3", is skipped.
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.tencent.mm", 0);
			versionCode = pi.versionCode;
			version = pi.versionName;
		} catch (Exception e) {
			Log.e("show", "Error getting version");
			version = "";
		}

		// When convert is true, the image is sent as a static picture even if it is a GIF.
		boolean convert = versionCode < 216;
		// The first dialog needs all three conditions: versionCode below 216, versionName exactly
		// "4.3", and the homeviewWXBugHidden flag unset. BugHideDialogListener sets that flag.
		if (versionCode < 216
				&& (version.compareTo("4.3") == 0)
				&& !PreferenceManager.getDefaultSharedPreferences(
						activity.getApplicationContext()).getBoolean(
						"homeviewWXBugHidden", false)) {
			final DialogInterface.OnClickListener maskedListener = new BugConfirmDialogListener(this, image, thumb, to, activity);

			new AlertDialog.Builder(activity)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("将以静态表情发送")
					.setMessage(
							"请下载2012年11月19日后发布的微信4.3版本"
									+ "（该日期之前的微信4.3版本需要手动升级），即可正确发送动态表情")
					.setPositiveButton("确定", maskedListener)
					.setNegativeButton("不再提醒", new BugHideDialogListener(this, activity, image, thumb, to)).show();

			return false;
		}

		// The second check excludes versionName "4.3", so the two dialogs never both apply to the
		// same installation.
		if (wxApi.getWXAppSupportAPI() <= 553779201
				&& version.compareTo("4.3") != 0) {

			if (!PreferenceManager.getDefaultSharedPreferences(
					activity.getApplicationContext()).getBoolean(
					"homeviewWXOldHidden", false)) {
				new AlertDialog.Builder(activity)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("将以静态表情发送")
						.setMessage(
								"请下载2012年11月19日后发布的微信4.3版本，即可发送动态表情")
						.setPositiveButton(
								"确定",
								new OldVersionConfirmDialogListener(this, image, thumb, to, activity))
						.setNegativeButton(
								"不再提醒",
								new OldVersionHideDialogListener(this, activity, image, thumb, to)).show();

				return false;
			}

			// With the dialog hidden, the share goes straight on but is forced static.
			convert = true;
		} // If Old WeChat

		// convert is false here only when versionCode is at least 216 and the second check did not
		// match; only then can a GIF go out as an emoji.
		final boolean result = sendImageMessage(convert, true, image, thumb, to);
		activity.finish();
		return result;
	} // shareEmojiFromActivity

	/**
	 * Works like shareEmojiFromActivity, but sends a new request instead of answering by
	 * transaction, applies only the support-level check, and finishes nothing. When that check
	 * matches, it shows the dialog and returns false unless homeviewWXOldHidden is set.
	 */
	public boolean shareEmojiFromContext(final Context context, final byte[] image, final byte[] thumb) {
		String version = "";
		if (wxApi == null) {
			return false;
		} // If No API

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.tencent.mm", 0);
			// Only versionName is read. A failed lookup leaves "", which passes the != "4.3" test.
			version = pi.versionName;
		} catch (Exception e) {
			Log.e("show", "Error getting version");
			version = "";
		}

		boolean convert = false;
		// convert is set before the hide flag is checked, so both the dialog path and the hidden
		// path end up static, through a listener or through the direct call below.
		if (wxApi.getWXAppSupportAPI() <= 553779201
				&& version.compareTo("4.3") != 0) {
			convert = true;

			if (!PreferenceManager.getDefaultSharedPreferences(
					context.getApplicationContext()).getBoolean(
					"homeviewWXOldHidden", false)) {
				// AlertDialog.Builder needs a context that can host a window, such as an Activity.
				new AlertDialog.Builder(context)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("将以静态表情发送")
						.setMessage(
								"请下载2012年11月19日后发布的微信4.3版本，即可发送动态表情")
						.setPositiveButton("确定",
								new ContextOldVersionConfirmDialogListener(this, image, thumb))
						.setNegativeButton(
								"不再提醒",
								new ContextOldVersionHideDialogListener(this, context, image, thumb)).show();

				return false;
			}
		} // If Old WeChat

		// transaction is null here because on the request path sendImageMessage generates its own
		// "img" transaction.
		return sendImageMessage(convert, false, image, thumb, null);
	} // shareEmojiFromContext
} // Class
