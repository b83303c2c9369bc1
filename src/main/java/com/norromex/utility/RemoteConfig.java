/*
 * Singleton front for the values ConfigFetchTask stores. init points prefs at the app's default
 * shared preferences and starts a fetch. Each getter reads prefs on every call, so a finished
 * fetch takes effect without a restart. Before init, prefs is null and each getter returns its
 * built-in default. isModuleEnabled also runs AppDelegateBase.initModule once per enabled name,
 * which is remembered in activatedModules until clearActivatedModules.
 */
package com.norromex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norromex.app.AppDelegateBase;

import java.util.HashSet;
import java.util.Set;

public class RemoteConfig {
    static RemoteConfig instance = null;

    SharedPreferences prefs = null;
    Set activatedModules = new HashSet();

    private RemoteConfig() {

    }

    public static RemoteConfig getInstance() {
        if(instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * ConfigFetchTask reads the list stored under this key for the running version code; version
     * 42 gives "verifying_42".
     */
    public static String getVerifyingKey(int version) {
        return "verifying_" + version;
    }

    /**
     * Must run on the main thread, as AsyncTask.execute requires. Each call starts another fetch.
     */
    public void init(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        ConfigFetchTask task = new ConfigFetchTask(this, ctx);
        task.execute();
    }

    /**
     * The first true result for a name calls initModule, and later calls skip it until
     * clearActivatedModules empties the set. A false result records nothing.
     */
    public boolean isModuleEnabled(String name) {
        boolean r = false;
        if(prefs != null) {
            // Only names whose moduleEnable value was true were stored, so membership alone gives
            // the answer.
            Set modules = prefs.getStringSet("moduleEnable", new HashSet());
            r = modules.contains(name);
        }
        if(r) {
            if(!activatedModules.contains(name)) {
                activatedModules.add(name);
                AppDelegateBase.initModule(name);
            }
        }
        return r;
    }

    /**
     * Replaces the set, so the next true result from isModuleEnabled for each name runs initModule
     * again.
     */
    public void clearActivatedModules() {
        activatedModules = new HashSet();
    }

    public boolean isFreeModule(String name) {
        if(prefs != null) {
            Set modules = prefs.getStringSet("freeList", new HashSet());
            return modules.contains(name);
        }
        return false;
    }

    public boolean isSpecialMarket() {
        if(prefs != null) {
            return prefs.getBoolean("specialMarket", false);
        }
        return false;
    }

    /**
     * False until a fetch has stored marketOK, even though a fetch with no matching verifying list
     * stores true.
     */
    public boolean isMarketOk() {
        if(prefs != null) {
            return prefs.getBoolean("marketOK", false);
        }
        return false;
    }

    public boolean isShowGetMoneyFromInvite(){
        if(prefs != null) {
            return prefs.getBoolean("showGetMoneyFromInvite", false);
        }
        return false;
    }

    public int getInviteFriendLimits(){
        if(prefs != null) {
            return prefs.getInt("inviteFriendLimits", 1);
        }
        return 1;
    }

    public int getInviteFriendPrice(){
        if(prefs != null) {
            return prefs.getInt("inviteFriendPrice", 50);
        }
        return 50;
    }

    public int getForceRank(){
        if(prefs != null) {
            return prefs.getInt("forceRank", 0);
        }
        return 0;
    }

    /**
     * The default 2 applies only while the key has never been written; a fetch without wallMode
     * stores 0.
     */
    public int getWallMode(){
        if(prefs != null) {
            return prefs.getInt("wallMode", 2);
        }
        return 2;
    }

    public int getSendBtnStyle(){
        if(prefs != null) {
            return prefs.getInt("sendBtnStyle", 0);
        }
        return 0;
    }

    public int getUnlockFromSelectView(){
        if(prefs != null) {
            return prefs.getInt("unlockFromSelectView", 0);
        }
        return 0;
    }

    public boolean isGifWithPicframe() {
        if(prefs != null) {
            return prefs.getBoolean("gifWithPicframe", false);
        }
        return false;
    }

    /**
     * Defaults to true only before a fetch; a fetch lacking the key stores false.
     */
    public boolean isEarnFromAddingToWechat() {
        if(prefs != null) {
            return prefs.getBoolean("earnFromAddingToWechat", true);
        }
        return true;
    }

    public boolean isBindIsWebView(){
        if(prefs != null) {
            return prefs.getBoolean("bindIsWebView", false);
        }
        return false;
    }

    public String getBindPackageName() {
        if(prefs != null) {
            return prefs.getString("bindPackageName", "");
        }
        return "";
    }

    /**
     * The name, like the link below, is returned only when a bind package name is stored.
     */
    public String getBindAppName() {
        String bind = getBindPackageName();
        return bind.length() > 0 && prefs != null ? prefs.getString("bindAppName", "") : "";
    }

    public String getBindAppLink() {
        String bind = getBindPackageName();
        return bind.length() > 0 && prefs != null ? prefs.getString("bindAppLink", "") : "";
    }

    public String getAdBannerMode(){
        if(prefs != null) {
            return prefs.getString("adBannerMode", "");
        }
        return "";
    }

    public boolean isRecommendWebview() {
        if(prefs != null) {
            return prefs.getBoolean("KEY_RECOMMAND_WEBVIEW", false);
        }
        return false;
    }

    public boolean isRecommendWebviewInner() {
        if(prefs != null) {
            return prefs.getBoolean("KEY_RECOMMAND_WEBVIEW_INNER", false);
        }
        return false;
    }

    public String getRecommendId() {
        if(prefs != null) {
            return prefs.getString("KEY_RECOMMAND_ID", "");
        }
        return "";
    }

    /**
     * Writes through AppDelegateBase.getPrefs() with a synchronous commit, while the recommend
     * getters read the prefs field.
     */
    public void clearRecommendId() {
        AppDelegateBase.getPrefs().edit().putString("KEY_RECOMMAND_ID", "").commit();
    }

    /**
     * The URL, the fallback and the image all read as empty whenever the stored id is empty.
     */
    public String getRecommendUrl() {
        String id = getRecommendId();
        return id.length() > 0 && prefs != null ? prefs.getString("KEY_RECOMMAND_URL", "") : "";
    }

    public String getRecommendUrlFallback() {
        String id = getRecommendId();
        return id.length() > 0 && prefs != null ? prefs.getString("KEY_RECOMMAND_URL_FALLSAFE", "") : "";
    }

    public String getRecommendImage() {
        String id = getRecommendId();
        return id.length() > 0 && prefs != null ? prefs.getString("KEY_RECOMMAND_IMAGE", "") : "";
    }
}
