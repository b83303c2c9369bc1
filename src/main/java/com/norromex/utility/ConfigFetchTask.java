/*
 * Fetches a JSON config over HTTP on a background thread and applies it on the main thread.
 * doInBackground calls fetchConfig, and AsyncTask hands its text result to onPostExecute, which
 * calls applyConfig. applyConfig derives flags, numbers, strings and two string sets from the
 * parsed map and writes them in one commit to the prefs of the RemoteConfig it was given. It then
 * posts NC_REMOTE_MANAGER_UPDATED through NotificationCenter. RemoteConfig.init sets those prefs
 * before it creates and starts this task. A failed fetch yields an empty string, which does not
 * parse, so nothing is written and nothing is posted.
 */
package com.norromex.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.norromex.app.AppDelegateBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ConfigFetchTask extends AsyncTask<Void, Void, String> {
    /**
     * Used only to read the package name for the request URL.
     */
    final Context context;
    /**
     * Its prefs field receives every value applyConfig writes, so it must be non-null by the time
     * onPostExecute runs.
     */
    final RemoteConfig config;

    ConfigFetchTask(RemoteConfig config, Context context) {
        super();
        this.config = config;
        this.context = context;
    }

    /**
     * Runs on a worker thread. The varargs are passed on, but fetchConfig does not read them.
     */
    @Override
    protected String doInBackground(Void... ps) {
        return fetchConfig(ps);
    }

    /**
     * Runs on the main thread with fetchConfig's result, so the preference writes and the
     * notification happen there.
     */
    @Override
    protected void onPostExecute(String result) {
        applyConfig(result);
    }

    /**
     * Returns the response body with each line followed by "\n", or "" when anything in building
     * the request, connecting or reading throws.
     */
    protected String fetchConfig(Void... ps) {
        String r = "";
        HttpURLConnection conn = null;
        try {
            // The base URL comes from the app-wide AppStorage held by AppDelegateBase.
            AppStorage storage = AppDelegateBase.getInstance().config;
            String api = storage.configUrl;
            String pn = this.context.getPackageName();
            // The base URL comes from storage.configUrl. The package name is appended without
            // encoding.
            String urlStr = api+ "?p=" + pn + "&pt=android&f=config";
            URL url = new URL(urlStr);

            conn = (HttpURLConnection) url.openConnection();
            // Only a read timeout of 5000 ms is set here; the connect step uses the connection's
            // default.
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");

            // HttpURLConnection throws an IOException here for error status codes, so those
            // responses also end in the empty result.
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer();
            // readLine drops line terminators, so each line gets "\n" back; a body "a\r\nb"
            // becomes "a\nb\n".
            while(true) {
                String line = reader.readLine();
                if(line == null)
                    break;

                sb.append(line).append("\n");
            }
            r = sb.toString();
        } catch (Exception e) {
            // fall back to an empty result
        } finally {
            // releases the connection and the stream read from it
            if (conn != null)
                conn.disconnect();
        }

        return r;
    }

    /**
     * Does nothing unless result parses as a JSON object. When it does, every key below is
     * written, with a default wherever the config lacks it, so values from an earlier fetch are
     * overwritten.
     */
    protected void applyConfig(String result) {
        if(result != null) {
            // parseJsonMap returns null for text that does not parse or whose top level is not an
            // object, such as the empty string from a failed fetch.
            Map map = JsonUtils.parseJsonMap(result);
            if(map != null) {
                String defaultXuanName = MapHelper.getString(map, "defaultXuanName");
                String autoOpenStr = MapHelper.getString(map, "autoOpen");
                // Only the exact string "true" gives true, and a missing key gives false; the
                // other flags below follow the same rule.
                boolean autoOpen = (autoOpenStr != null && autoOpenStr.equals("true")) ? true : false;

                String adBannerMode = MapHelper.getString(map, "adBannerMode");

                String showGetMoneyFromInviteStr = MapHelper.getString(map, "showGetMoneyFromInvite");
                boolean showGetMoneyFromInvite = (showGetMoneyFromInviteStr != null && showGetMoneyFromInviteStr.equals("true")) ? true : false;

                // Defaults 1 and 50 match the fallbacks in RemoteConfig's getters.
                int inviteFriendLimits = MapHelper.getInt(map, "inviteFriendLimits", 1);
                int inviteFriendPrice = MapHelper.getInt(map, "inviteFriendPrice", 50);

                List specialMarket = MapHelper.getList(map, "specialMarket");
                // True only when the list exists and contains this build's channel from
                // AppDelegateBase.
                boolean inSpecialMarket = specialMarket != null && specialMarket.contains(AppDelegateBase.getUmengChannel());

                // The list key depends on the running version code, so version 42 reads
                // "verifying_42". marketOK is false only when that list exists and contains the
                // channel.
                List verifying = MapHelper.getList(map, RemoteConfig.getVerifyingKey(AppDelegateBase.getVersionCode()));
                boolean marketOK = verifying == null || !verifying.contains(AppDelegateBase.getUmengChannel());

                int forceRank = MapHelper.getInt(map, "forceRank", 0);
                // A missing wallMode stores 0, whereas RemoteConfig.getWallMode returns 2 only
                // while the key has never been written.
                int wallMode = MapHelper.getInt(map, "wallMode", 0);

                int sendBtnStyle = MapHelper.getInt(map, "sendBtnStyle", 0);

                int unlockFromSelectView = MapHelper.getInt(map, "unlockFromSelectView", 0);

                String gifWithPicframeStr = MapHelper.getString(map, "gifWithPicframe");
                boolean gifWithPicframe = gifWithPicframeStr != null && gifWithPicframeStr.equals("true") ? true : false;

                String earnFromAddingToWechatStr = MapHelper.getString(map, "earnFromAddingToWechat");
                boolean earnFromAddingToWechat = earnFromAddingToWechatStr != null && earnFromAddingToWechatStr.equals("true") ? true : false;

                // These blank defaults are written when bindApp is absent, which clears any
                // earlier bind app.
                boolean bindIsWebView = false;
                String bindPackageName = "";
                String bindAppName = "";
                String bindAppLink = "";

                Map bindApp = MapHelper.getMap(map, "bindApp");
                if(bindApp != null) {
                    String bindAppEnableStr = MapHelper.getString(bindApp, "enable");
                    boolean bindAppEnable = bindAppEnableStr != null && bindAppEnableStr.equals("true") ? true : false;
                    if(bindAppEnable) {
                    }
                    String bindAppWebview = MapHelper.getString(bindApp, "webview");
                    bindIsWebView = bindAppWebview != null && bindAppWebview.equals("true") ? true : false;

                    // Nulls become "" because RemoteConfig returns the bind name and link only
                    // when this package name is non-empty.
                    bindPackageName = MapHelper.getString(bindApp, "scheme");
                    if(bindPackageName == null)
                        bindPackageName = "";

                    bindAppName = MapHelper.getString(bindApp, "name");
                    if(bindAppName == null)
                        bindAppName = "";

                    bindAppLink = MapHelper.getString(bindApp, "url");
                    if(bindAppLink == null)
                        bindAppLink = "";
                }

                // These stay blank unless an entry qualifies, so a stale recommendation is removed
                // from prefs.
                String recommendId = "";
                String recommendUrl = "";
                String recommendUrlFallback = "";
                String recommendImage = "";
                boolean recommendWebview = false;
                boolean recommendWebviewInner = false;
                List recommends = MapHelper.getList(map, "recommends");
                if(recommends != null) {
                    // Takes the first entry that has id, scheme, image, url and webview, whose
                    // scheme names a package that is not installed, and whose id differs from the
                    // stored last_recommand value. Example: with entries "3" (installed) and "4"
                    // (not installed) and last_recommand "3", entry "4" is selected.
                    for(int i = 0; i < recommends.size(); i++) {
                        // Each element is expected to be a JSON object, which toList has already
                        // turned into a Map.
                        Map recom = (Map) recommends.get(i);
                        if(recom.containsKey("id") && recom.containsKey("scheme") && recom.containsKey("image")
                                && recom.containsKey("url") && recom.containsKey("webview")) {
                            String id = (String) recom.get("id");
                            String lastRecommendId = PrefsHelper.getInstance().getString("last_recommand");
                            String addr = (String) recom.get("scheme");
                            if(!AppDelegateBase.isPackageInstalled(addr) && id != null && (lastRecommendId == null || id.compareTo(lastRecommendId) != 0)) {
                                recommendId = (String) recom.get("id");
                                recommendUrl = (String) recom.get("url");
                                // urlFallback is optional and is not among the required keys; when
                                // it is missing, "" is stored.
                                recommendUrlFallback = (String) recom.get("urlFallback");
                                if(recommendUrlFallback == null)
                                    recommendUrlFallback = "";
                                recommendImage = (String) recom.get("image");
                                String webviewStr = (String) recom.get("webview");
                                recommendWebview = webviewStr != null && webviewStr.equals("true");
                                webviewStr = (String) recom.get("webviewInner");
                                recommendWebviewInner = webviewStr != null && webviewStr.equals("true");
                                break;
                            }
                        }
                    }
                }

                // Ends up holding only the names whose moduleEnable value reads as true.
                Set moduleSet = new HashSet();
                Map moduleEnable = MapHelper.getMap(map, "moduleEnable");
                if(moduleEnable != null) {
                    Set set = moduleEnable.keySet();
                    for (Object o : set) {
                        String name = (String) o;
                        boolean enabled = MapHelper.getBoolean(moduleEnable, name, false);
                        if(enabled) {
                            moduleSet.add(name);
                        }
                    }
                }

                Set freeSet = new HashSet();
                // toList drops JSON nulls, so each element here is non-null.
                List freeList = MapHelper.getList(map, "freeList");
                if(freeList != null) {
                    for (Object o : freeList) {
                        String name = (String) o;
                        freeSet.add(name);
                    }
                }

                // commit writes synchronously, so the RemoteConfig getters already see the new
                // values when the notification below goes out.
                config.prefs.edit()
                        .putBoolean("autoOpen", autoOpen)
                        .putBoolean("showGetMoneyFromInvite", showGetMoneyFromInvite)
                        .putInt("inviteFriendLimits", inviteFriendLimits)
                        .putInt("inviteFriendPrice", inviteFriendPrice)
                        .putBoolean("specialMarket", inSpecialMarket)
                        .putBoolean("marketOK", marketOK)
                        .putInt("forceRank", forceRank)
                        .putInt("wallMode", wallMode)
                        .putInt("sendBtnStyle", sendBtnStyle)
                        .putInt("unlockFromSelectView", unlockFromSelectView)
                        .putBoolean("gifWithPicframe", gifWithPicframe)
                        .putBoolean("earnFromAddingToWechat", earnFromAddingToWechat)
                        .putString("defaultXuanName", defaultXuanName)
                        .putBoolean("bindIsWebView", bindIsWebView)
                        .putString("bindPackageName", bindPackageName)
                        .putString("bindAppName", bindAppName)
                        .putString("bindAppLink", bindAppLink)
                        .putString("adBannerMode", adBannerMode)
                        .putString("KEY_RECOMMAND_ID", recommendId)
                        .putString("KEY_RECOMMAND_URL", recommendUrl)
                        .putString("KEY_RECOMMAND_URL_FALLSAFE", recommendUrlFallback)
                        .putString("KEY_RECOMMAND_IMAGE", recommendImage)
                        .putBoolean("KEY_RECOMMAND_WEBVIEW", recommendWebview)
                        .putBoolean("KEY_RECOMMAND_WEBVIEW_INNER", recommendWebviewInner)
                        .putStringSet("moduleEnable", moduleSet)
                        .putStringSet("freeList", freeSet)
                        .commit();

                NotificationCenter center = NotificationCenter.getInstance();
                // Because the value is null, each observer's update receives null as its argument.
                center.postNotification("NC_REMOTE_MANAGER_UPDATED", null);
            }
        }
    }


}
