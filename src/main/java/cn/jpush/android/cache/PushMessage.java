/*
 * Holds the shared state of a push message, fills it from a server JSON object, then fetches the
 * files the message needs. parseConfig sets the common fields, reports status codes through
 * ServiceHelper on bad input, and hands the content object to the subclass's parseFromJson last.
 * downloadResources, downloadResourceList and downloadResource save remote files under per-message
 * directories, and resolveInDir checks every path they build. The type field decides which
 * subclass the accessors cast to, so it must match the runtime class.
 */
package cn.jpush.android.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.PushConstants;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jpush.android.codec.FileUtil;
import cn.jpush.android.codec.HttpUtil;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.StorageDirs;
import cn.jpush.android.codec.StringUtils;
import cn.jpush.android.service.ServiceHelper;

public abstract class PushMessage implements Serializable {
    private static final String[] STRINGS;
    public String actionUrl;
    public boolean active = false;
    public List attachments;
    public String badge;
    public String body;
    public String channel;
    public String configJson;
    public String deepLink;
    public boolean hasSound = false;
    public boolean hasTimer;
    public String iconUrl;
    public String msgId;
    public String appKey;
    public String payload;
    public String sound;
    public boolean enabled;
    public String hint;
    public String description = "";
    public String fileName;
    
    public boolean cacheEnabled = false;
    public List urlList = null;
    public int maxRetry = -1;
    public int minCount;
    public int maxCount;
    public String sourceUrl;
    
    public int startPos;
    public int endPos;
    public int duration;
    public int layoutId = -1;
    public String category;
    public int kind;
    public int priority;
    public int retryCount;
    public ArrayList savedPaths = null;

    public String title;
    public String subtitle;
    public boolean dirty = false;
    
    public boolean required;
    public int threshold;
    public String extraData;
    public String extraText;
    public boolean requireCheck;
    public int level;

    public boolean visible = false;
    public boolean clickable = false;

    public int type;

    private boolean localFlag = false;

    public abstract void onPrepare(Context context);

    /**
     * Downloads one file, saves it as filename in the message's private directory and returns the
     * saved path. It returns an empty string when the url is invalid, context is null, msgId or
     * filename is empty, the write fails or the path leaves the directory. When the download
     * yields no bytes it also reports status 1020 with device details.
     */
    static String downloadResource(String url, String msgId, String filename, Context context) {
        new StringBuilder(STRINGS[28]).append(url).toString();
        Logger.prepareLog();
        if (!JsonHelper.isValidUrl(url) || context == null || TextUtils.isEmpty(msgId) || TextUtils.isEmpty(filename)) {
            return "";
        }
        byte bytes[] = HttpUtil.downloadBytes(url, 5, 5000L, 4);
        if (bytes != null) {
            try {
                String savedPath = resolveInDir(StorageDirs.getPrivateDir(context, msgId), filename);
                if (!FileUtil.writeBytes(savedPath, bytes, context)) {
                    return "";
                }
                new StringBuilder(STRINGS[27]).append(savedPath).toString();
                Logger.prepareLog();
                return savedPath;
            } catch (IOException e) {
                Logger.whenRequestFailed();
                return "";
            }
        } else {
            ServiceHelper.reportStatusWithDetail(msgId, 1020, PushHelper.buildDeviceInfoJson(context, url), context);
            return "";
        }
    }

    /*
     * Current requirements: 1. If download failed or no urls, indicate that this message should be aborted to show.
     * Otherwise return success
     */
    public static PushMessage downloadResources(Context context, PushMessage msg) {
        boolean success;

        // Walks urlList in order and stops at the first empty url, failed download, failed write
        // or rejected path. savedPaths is replaced on each call and keeps only the paths written
        // before a stop; with three urls where the second download fails, savedPaths holds one
        // path and the third url is never tried.
        if (msg.urlList != null && msg.urlList.size() > 0) {
            msg.savedPaths = new ArrayList();
            boolean downloadResult = true;
            for (Iterator iterator = msg.urlList.iterator(); iterator.hasNext(); ) {
                String url = (String) iterator.next();
                if (!StringUtils.isEmpty(url)) {
                    byte bytes[] = HttpUtil.downloadBytes(url, 5, 5000L, 4);
                    if (bytes != null) {
                        try {
                            String fileName = url.substring(url.lastIndexOf("") + 1);
                            String filePath = resolveInDir(StorageDirs.getPrivateDir(context, msg.msgId), fileName);
                            if (FileUtil.writeBytes(filePath, bytes, context)) {
                                msg.savedPaths.add(filePath);
                                new StringBuilder(STRINGS[27]).append(filePath).toString();
                                Logger.prepareLog();
                            } else {
                                Logger.countStep();
                                downloadResult = false;
                                break;
                            }
                        } catch (IOException e) {
                            Logger.onRequestError();
                            downloadResult = false;
                            break;
                        }
                    } else {
                        new StringBuilder(STRINGS[29]).append(url).toString();
                        Logger.markEnd();
                        ServiceHelper.reportStatusWithDetail(msg.msgId, 1020, PushHelper.buildDeviceInfoJson(context, url), context);
                        downloadResult = false;
                        break;
                    }
                } else {
                    Logger.countStep();
                    downloadResult = false;
                    break;
                }
            }
            success = downloadResult;
        } else {
            // An absent or empty urlList counts as a failure, just like a failed download.
            Logger.countStep();
            success = false;
        }

        // Any failure reports status 1014 and returns null instead of the message, so callers must
        // treat null as a message that is not to be shown.
        if (success) {
            Logger.markStart();
        } else {
            Logger.markEnd();
            ServiceHelper.reportStatus(msg.msgId, 1014, context);
            msg = null;
        }
        return msg;
    }

    /**
     * Unlike downloadResources, an invalid baseUrl, null context, empty list or empty msgId
     * returns true. A failing item does not stop the loop: every item is tried, and the result is
     * false if any of them failed.
     */
    static boolean downloadResourceList(ArrayList list, Context context, String baseUrl, String msgId, boolean localFlag) {
        new StringBuilder(STRINGS[26]).append(baseUrl).toString();
        Logger.prepareLog();
        if (!JsonHelper.isValidUrl(baseUrl) || context == null || list.size() <= 0 || TextUtils.isEmpty(msgId)) {
            return true;
        }
        boolean success = true;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            String fileName;
            String path;
            String nextItem = (String) iterator.next();
            String url;
            // Items starting with STRINGS[25] are used as full urls and saved under the name
            // FileUtil.getFileName gives. Any other item is appended to baseUrl and saved under
            // the item text itself.
            if (nextItem == null || nextItem.startsWith(STRINGS[25])) {
                url = nextItem;
            } else {
                url = baseUrl + nextItem;
            }
            byte bytes[] = HttpUtil.downloadBytes(url, 5, 5000L, 4);
            if (bytes != null) {
                try {
                    if (nextItem.startsWith(STRINGS[25])) {
                        fileName = FileUtil.getFileName(nextItem);
                    } else {
                        fileName = nextItem;
                    }
                    if (!localFlag) {// 放到私有目录
                        path = resolveInDir(StorageDirs.getPrivateDir(context, msgId), fileName);
                    } else {// 放到app目录
                        path = resolveInDir(StorageDirs.getAppDir(context, msgId), fileName);
                    }
                    if (!FileUtil.writeBytes(path, bytes, context)) {
                        success = false;
                    }
                    new StringBuilder(STRINGS[27]).append(path).toString();
                    Logger.prepareLog();
                } catch (IOException e) {
                    Logger.onRequestError();
                    success = false;
                }
            } else {// 下载资源失败上报
                ServiceHelper.reportStatusWithDetail(msgId, 1020, PushHelper.buildDeviceInfoJson(context, url), context);
                success = false;
            }
        }

        return success;
    }

    /**
     * Concatenates dir and name, then requires the canonical result to lie under the canonical dir
     * plus a separator, and throws IOException carrying the name otherwise. With dir "/d/m/",
     * "a.png" passes while "../x" resolves to "/d/x" and is rejected. A dir "/d/m" without a
     * trailing separator gives "/d/ma.png", which is also rejected, so dir must end with a
     * separator.
     */
    private static String resolveInDir(String dir, String name) throws IOException {
        String path = dir + name;
        String basePath = new File(dir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!new File(path).getCanonicalPath().startsWith(basePath)) {
            throw new IOException(name);
        }
        return path;
    }

    protected abstract boolean parseFromJson(Context context, JSONObject jsonObject);

    /**
     * msgId is read for status reports but never set here, so it should be assigned before this
     * call. The result is true only when parseFromJson succeeds, or when there is no content
     * object and the message is both required and requireCheck.
     */
    public final boolean parseConfig(Context context, JSONObject data) {
        boolean success = false;
        Logger.prepareLog();
        // Missing keys fall back to defaults: duration 3, startPos 1, endPos 0, and empty strings.
        // The timer and sound flags are true only for a positive value.
        duration = data.optInt(STRINGS[21], 3);
        hasTimer = data.optInt(STRINGS[8], 0) > 0;
        hasSound = data.optInt(STRINGS[16], 0) > 0;
        endPos = data.optInt(STRINGS[13], 0);
        startPos = data.optInt(STRINGS[12], 1);
        iconUrl = data.optString(STRINGS[11], "");
        fileName = data.optString(STRINGS[5], "");
        body = data.optString(STRINGS[4], "");
        deepLink = data.optString(STRINGS[23]);
        description = data.optString(STRINGS[1], "");
        actionUrl = data.optString(STRINGS[15], "");

        // parse other configs
        JSONObject obj = data.optJSONObject(STRINGS[20]);
        // When the nested object is absent, its fields keep their previous values. When it is
        // present, missing counts become -1, priority 0 and threshold Integer.MIN_VALUE.
        if (obj != null) {
            Logger.markStart();
            maxRetry = obj.optInt(STRINGS[7], -1);
            minCount = obj.optInt(STRINGS[6], -1);
            maxCount = obj.optInt(STRINGS[22], -1);
            extraText = obj.optString(STRINGS[18]);
            priority = obj.optInt(STRINGS[0]);
            threshold = obj.optInt(STRINGS[24], Integer.MIN_VALUE);
            retryCount = obj.optInt(STRINGS[17], 0);
        }
        // Only when description is non-empty is every match of the pattern STRINGS[9] in body
        // replaced by STRINGS[19] followed by the app name.
        if (!StringUtils.isEmpty(description)) {
            String appName = ServiceHelper.getAppName(context);
            body = body.replaceAll(STRINGS[9], STRINGS[19] + appName);
        }

        // parse download files url list.
        JSONObject fileObj = data.optJSONObject(STRINGS[2]);
        // A file object without the url array makes getJSONArray throw, which reports status 996
        // and returns false. Otherwise any earlier urlList is replaced, and enabled defaults to
        // true.
        if (fileObj != null) {
            Logger.markStart();
            try {
                configJson = fileObj.toString();
                JSONArray urlsJsonArray = fileObj.getJSONArray(STRINGS[10]);
                int count = urlsJsonArray.length();
                urlList = new LinkedList();
                for (int i = 0; i < count; i++) {
                    urlList.add(urlsJsonArray.getString(i));
                }
                enabled = fileObj.optInt(STRINGS[14], 1) > 0;
            } catch (Exception e) {
                Logger.onRequestError();
                ServiceHelper.reportStatus(msgId, 996, context);
                return success;
            }
        }

        // A missing fileName rejects an optional message with status 996 but lets a required one
        // continue under the default name.
        if (StringUtils.isEmpty(fileName)) {
            if (!required) {
                Logger.onEmptyResponse();
                ServiceHelper.reportStatus(msgId, 996, context);
                return false;
            } else {
                Logger.onEmptyResponse();
                // a required message falls back to the default value
                fileName = PushConstants.DEFAULT_FILE_NAME;
            }
        }

        // parse data content of this message.
        JSONObject content = JsonHelper.parseContent(context, msgId, data, STRINGS[3]);
        // parseFromJson runs after every field above is set. A required message with requireCheck
        // is also marked local, which changes what getTitle returns for types other than 1, 2 and
        // 3.
        if (content != null) {
            if (required && requireCheck) {
                localFlag = true;
            }
            success = parseFromJson(context, content);
        } else {
            if (required && requireCheck) {
                success = true;
            }
        }
        return success;
    }

    /**
     * type 3 is full screen, types 1 and 3 count as in-app and type 2 as banner; any other value
     * falls to the last branches of the accessors below.
     */
    public final boolean isFullScreen() {
        return type == 3;
    }

    public final boolean isInApp() {
        return type == 3 || type == 1;
    }

    public final boolean isBanner() {
        return type == 2;
    }

    /**
     * Casts this to InAppMessage or PushAction according to type, so a type that does not match
     * the runtime class throws ClassCastException. A local message of any other type returns hint,
     * and the rest return an empty string.
     */
    public final String getTitle() {
        if (isInApp()) {
            return ((InAppMessage) this).alertTitle;
        } else if (isBanner()) {
            return ((PushAction) this).alertTitle;
        } else if (localFlag) {//本地消息
            return hint;
        } else {
            return "";
        }
    }

    public final String getActionUrl() {
        if (isInApp()) {
            return ((InAppMessage) this).developerArg;
        } else if (isBanner()) {
            return ((PushAction) this).remark;
        } else {
            return "";
        }
    }

    public final boolean isLocal() {
        return localFlag;
    }

    public final void setHint(String s) {
        hint = s;
    }

    public final void setLocal(boolean flag) {
        localFlag = flag;
    }

    /**
     * Returns the trimmed extra text for in-app types or the trimmed download url for banners, or
     * null when that value is null or empty. Other types get an empty string, not null.
     */
    public final String getLabel() {
        if (isInApp()) {
            String extra = ((InAppMessage) this).inAppExtraText;
            if (extra != null && !"".equals(extra)) {
                extra = extra.trim();
            } else {
                extra = null;
            }
            return extra;
        } else if (isBanner()) {
            String download = ((PushAction) this).downloadUrl;
            if (download != null && !"".equals(download)) {
                download = download.trim();
            } else {
                download = null;
            }
            return download;
        } else {
            return "";
        }
    }

    /**
     * Passes this as both arguments, so the key copies this message's current msgId and appKey and
     * records this message as its owner.
     */
    public final MessageKey toKey() {
        return new MessageKey(this, this);
    }

    // decodes the string table
    static
    {
        // Each of the 30 entries is built from the same source, XORing every character with a key
        // picked by its position modulo 5 and interning the result. The static initializer fills
        // STRINGS before any method here can read it.
        String[] data = new String[30];
        String stringResource = "";
        for (int index = 0; index < data.length; index++) {
            char[] chars = stringResource.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 116;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            data[index] = new String(chars).intern();
        }
        STRINGS = data;
    }
}
