/*
 * Reads an in-app message from its JSON into its own fields and its RichContent, then prepares it.
 * onPrepare checks whether the message's package is installed and whether autoRetry is set: it
 * either only schedules an action, or starts a SingleTask or BatchTask thread. That thread
 * downloads the message's files, reports the status code chosen here and calls deliver. deliver
 * then enqueues the message with the service or dispatches it directly. The JSON keys and a log
 * prefix come from the strings table, which the static block fills once when the class loads.
 */
package cn.jpush.android.cache;

import android.content.Context;

import cn.jpush.android.api.MessageDispatcher;
import cn.jpush.android.service.ServiceHelper;
import cn.jpush.android.util.JsonUtil;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.StringUtils;

import org.json.JSONObject;

public class InAppMessage extends PushMessage {

    public String packageName = null;
    /**
     * Read as JSON int > 0. When the package is installed, it turns the status from 997 (no
     * download) into 998 and the message is still prepared.
     */
    public boolean autoRetry = false;
    public boolean isRemoteNotify = false;
    /**
     * A value above 0 lets shouldDownload pass even during quiet hours.
     */
    public int inAppPriority = 0;
    public boolean isRepeat = false;
    /**
     * parseFromJson defaults it to 1: 1 starts a SingleTask, 0 a BatchTask, and any other value is
     * only logged.
     */
    public int actionType;
    public String alertTitle = null;
    public String inAppExtraText = null;
    public String inAppSubtitle = null;
    public boolean isEnabledByServer = false;
    public boolean popupEnabled = true;
    public RichContent richContent = null;
    public String developerArg = null;

    public  boolean isSilent = false;

    /**
     * Type 1 is what makes parseFromJson read the rich content; richContent is created here so
     * that parse can fill it without a null check.
     */
    public InAppMessage() {
        this.type = 1;
        this.richContent = new RichContent(this);
    }

    // Hands the message to the service when it may be processed now, otherwise dispatches it directly.
    static void deliver(InAppMessage owner, InAppMessage message, Context context) {
        // Example: remote with priority 0, quiet hours off and a network goes to enqueueMessage.
        // The same message during quiet hours fails shouldDownload and is dispatched with
        // isRemoteNotify still true.
        if (JsonHelper.shouldDownload(message.isRemoteNotify, message.inAppPriority, context)) {
            if (PushHelper.isNetworkConnected(context)) {
                ServiceHelper.enqueueMessage(context, message);
                return;
            }
            // The remote flag is cleared only here, when content could be fetched but there is no
            // network.
            message.isRemoteNotify = false;
        }
        MessageDispatcher.dispatch(context, message);
    }

    @Override
    public void onPrepare(Context context) {
        Logger.prepareLog();

        boolean isInstalled = PushHelper.isPackageInstalled(context, this.packageName);
        // Stays 995 whenever the package is not installed, whatever autoRetry says.
        int mode = 995;
        // Installed and no autoRetry: only action 997 is scheduled. No thread starts and deliver
        // is never reached.
        if (!this.autoRetry && isInstalled) {
            Logger.onEmptyResponse();
            ServiceHelper.scheduleAction(this.msgId, 997, context);
        } else {
            if (this.autoRetry && isInstalled) {
                Logger.onEmptyResponse();
                mode = 998;
            }

            // Both tasks receive this object as owner and message; each reports mode before
            // calling deliver.
            if (this.actionType == 1) {
                new SingleTask(this, this, context, mode).start();
            } else if (this.actionType == 0) {
                new BatchTask(this, context, mode, this).start();
            } else {
                new StringBuilder(strings[27]).append(this.actionType).toString();
                Logger.markEnd();
            }
        }
    }

    @Override
    public boolean parseFromJson(Context context, JSONObject value) {
        Logger.prepareLog();

        this.packageName = value.optString(strings[0], "");
        // Flags are read as ints, and any positive value means true.
        this.autoRetry = value.optInt(strings[10], 0) > 0;
        this.isRemoteNotify = value.optInt(strings[26], 0) > 0;
        this.inAppPriority = value.optInt(strings[21], 0);
        this.isRepeat = value.optInt(strings[6], 0) > 0;
        this.actionType = value.optInt(strings[13], 1);
        this.alertTitle = value.optString(strings[19], "").trim();
        this.inAppExtraText = value.optString(strings[12], "");
        this.inAppSubtitle = value.optString(strings[11], "");
        this.isEnabledByServer = value.optInt(strings[20], 0) > 0;
        // Missing means 1, so the popup is on unless the JSON gives another number.
        this.popupEnabled = value.optInt(strings[3], 1) == 1;
        if (this.type == 1) {
            // A missing or non-object value is reported with 996 inside getJsonObject, and the
            // whole parse then fails.
            final JSONObject contentJson = JsonHelper.getJsonObject(context, this.msgId, value, strings[17]);
            if (contentJson == null) {
                return false;
            }

            RichContent richContent = this.richContent;
            Logger.prepareLog();
            richContent.text = contentJson.optString(strings[2], "");
            richContent.link = contentJson.optString(strings[24], "").trim();
            richContent.summary = contentJson.optString(strings[8], "");
            richContent.extra = contentJson.optString(strings[15], "");
            // Inverted: 0, also the default, means enabled. PushInfo.update maps this to showType
            // 0.
            richContent.enabled = contentJson.optInt(strings[18], 0) == 0;
            richContent.style = contentJson.optString(strings[25], "");
            richContent.extraText = contentJson.optString(strings[14], "");
            richContent.iconUrl = contentJson.optString(strings[4], "").trim();
            richContent.imageUrl = contentJson.optString(strings[9], "").trim();
            richContent.message.fullScreen = contentJson.optInt(strings[22], 0) == 1;
            // Also true when the key is absent, and only then is the resource list read.
            richContent.hasResources = contentJson.optInt(strings[1], 0) == 0;
            if (richContent.hasResources) {
                richContent.resources = JsonUtil.toList(contentJson.optJSONArray(strings[7]));
            }
            // Filled only while empty, so a path already set is kept; downloadUrl falls back from
            // the first key to a second one.
            if (StringUtils.isEmpty(richContent.localPath)) {
                richContent.localPath = contentJson.optString(strings[5], "").trim();
            }
            if (StringUtils.isEmpty(richContent.downloadUrl)) {
                richContent.downloadUrl = contentJson.optString(strings[16], "").trim();
            }
            if (StringUtils.isEmpty(richContent.downloadUrl)) {
                richContent.downloadUrl = contentJson.optString(strings[23], "").trim();
            }
        }

        // A message whose type is not 1 is accepted without any rich content.
        return true;
    }
    
    	/**
    	 * Filled once at class load; indices 0–26 are JSON keys and 27 is a log prefix.
    	 */
    	private static final String[] strings;

	// XOR-decodes a stored string with a five-character repeating key.
	private static String decode(String str) {
		// Each char is XORed with a key chosen by its index mod 5; for example, index 7 gives 7 %
		// 5 = 2, so the key is 32.
		char[] tmpChars = str.toCharArray();
		int index = 0;
		while (index < tmpChars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 16;
				break;
			}
			tmpChars[index] = (char) (key ^ tmpChars[index]);
			index++;
		}
		// Interned, so equal decoded strings share one instance.
		return (new String(tmpChars)).intern();
	}


      	static {
		final String[] s = new String[28];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		s[16] = decode("");
		s[17] = decode("");
		s[18] = decode("");
		s[19] = decode("");
		s[20] = decode("");
		s[21] = decode("");
		s[22] = decode("");
		s[23] = decode("");
		s[24] = decode("");
		s[25] = decode("");
		s[26] = decode("");
		s[27] = decode("");
		strings = s;
	}
}
