/*
 * Application subclass that acts as a process-wide singleton. onCreate stores the instance and the
 * default SharedPreferences, reads the DEBUG meta-data, registers WeChat and JPush, and configures
 * the image loader. Static helpers keep a gold balance and purchase and paid flags as strings in
 * PrefsHelper, gate them on RemoteConfig market checks, and decide when to show the recommend
 * banner or the offer wall. The foreground activity must call attachActivity so that initModule
 * has an activity to use and the screen sizes in dp are filled in. Static helpers that go through
 * getInstance get null before onCreate has run.
 */
package com.norromex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.renbezo.WallLauncher;
import com.norromex.libview.DialogBuilder;
import com.norromex.utility.WeChat.WeChatShareHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppDelegateBase extends Application {
    /**
     * Assigned at the start of onCreate; until then getInstance logs an error and returns null.
     */
    private static AppDelegateBase instance = null;
    // set once the recommend banner has been scheduled in this process
    static boolean recommendShown = false;
    public com.norromex.utility.AppStorage config;
    /**
     * Stays 1.0 until onCreate reads the real display density; attachActivity divides pixel sizes
     * by it.
     */
    public float density = 1.0f;
    /**
     * Both dp values are filled by attachActivity from the pixel sizes below.
     */
    public float heightDp, widthDp;
    public float screenHeight, screenWidth;

    private SharedPreferences prefs = null;

    /**
     * A weak reference, so the application does not keep a finished activity alive; initModule
     * skips its work once the reference is cleared.
     */
    WeakReference currentActivity = new WeakReference<Activity>(null);

    public static AppDelegateBase getInstance() {
        if (instance == null) {
            Log.e("utility", "AppDelegate.app is null !!!");
        }
        return instance;
    }

    /**
     * Read-modify-write of the stored string balance; a negative amount spends gold. Example:
     * stored "120" and addGold(-50) writes "70".
     */
    public static void addGold(int gold) {
        int currentGold = getGold();
        currentGold += gold;
        com.norromex.utility.PrefsHelper.getInstance().putString2("GOLD_INFO_CURRENT_GOLD",
                "" + currentGold);
    }

    /**
     * Schedules the recommend banner at most once per process and at most once every two hours
     * across launches. It also requires a non-empty recommend id, no paid flag, an OK market and
     * the "recommends" module enabled. The Handler is bound to the calling thread's looper, so
     * this must run on a thread that has one, normally the main thread.
     */
    public static void scheduleRecommend(ViewGroup bannerContainer) {
        String recommendId = com.norromex.utility.RemoteConfig.getInstance().getRecommendId();
        String recommendImage = com.norromex.utility.RemoteConfig.getInstance().getRecommendImage();
        String recommendUrl = com.norromex.utility.RemoteConfig.getInstance().getRecommendUrl();
        String recommendFallbackUrl = com.norromex.utility.RemoteConfig.getInstance().getRecommendUrlFallback();
        boolean recommendWebview = com.norromex.utility.RemoteConfig.getInstance().isRecommendWebview();
        boolean recommendWebviewInner = com.norromex.utility.RemoteConfig.getInstance().isRecommendWebviewInner();

        if (!recommendShown && recommendId.length() > 0 &&
                !AppDelegateBase.hasPaid() &&
                com.norromex.utility.RemoteConfig.getInstance().isMarketOk() &&
                com.norromex.utility.RemoteConfig.getInstance().isModuleEnabled("recommends")) {
            long now = System.currentTimeMillis();
            long last = getPrefs().getLong("last_recommand_time", 0);
            // The first call stores the timestamp and proceeds. Example: last at 10:00 and now
            // 11:30 gives 5,400,000 ms below 7,200,000, so it returns; at 12:05 it passes and
            // rewrites the timestamp.
            if (last != 0) {
                // show at most once every two hours
                if (now - last < 2 * 60 * 60 * 1000)
                    return;
                getPrefs().edit().putLong("last_recommand_time", now).commit();
            } else {
                getPrefs().edit().putLong("last_recommand_time", now).commit();
            }

            // Set before posting, so a second call during the 1.5 s delay cannot schedule another
            // banner.
            recommendShown = true;
            new Handler().postDelayed(new RecommendBannerLoader(bannerContainer,
                    recommendImage,
                    recommendId,
                    recommendWebview,
                    recommendWebviewInner,
                    recommendUrl,
                    recommendFallbackUrl
            ), 1500);
        }
    }

    /**
     * Only the "dianle" id triggers any setup, and only while an attached activity is still alive.
     */
    public static void initModule(String moduleId) {
        Activity me = (Activity) getInstance().currentActivity.get();
        if (me != null) {
            Log.d("yuyi", "moduleInit:" + moduleId);
            if (moduleId.compareTo("dianle") == 0) {
                com.renbezo.WallLauncher.init(me, com.norromex.utility.AppStorage.offerWallKey);
                com.renbezo.WallLauncher.setActivityName("com.norromex.UbhrkkNativeActivity");
                com.renbezo.WallLauncher.setServiceName("com.norromex.UbhrkkNativeService");
            }
        }
    }

    /**
     * Returns false after showing the builder's dialog when the market is OK and not special, the
     * cost is positive and the module is not unlocked. Otherwise it returns true so the caller can
     * go ahead; a cost of 0 always goes ahead.
     */
    public static boolean checkPurchase(Activity activity, final String moduleId, int commandCost,
                                        DialogBuilder builder) {
        if (com.norromex.utility.RemoteConfig.getInstance().isMarketOk() &&
                !com.norromex.utility.RemoteConfig.getInstance().isSpecialMarket() &&
                commandCost > 0 &&
                !isUnlocked(moduleId)) {
            builder.create(activity).show();
            return false;
        }

        return true;
    }

    /**
     * Example: with 80 gold and a cost of 50, it logs, sets the paid flag, leaves 30 gold, marks
     * the module purchased and returns true. With 40 gold it changes nothing and returns false.
     */
    public static boolean unlockFont(String moduleId, int commandCost) {
        int gold = AppDelegateBase.getGold();
        if (gold >= commandCost) {
            com.norromex.utility.StatsUtils.logEvent(AppDelegateBase.getInstance(), "unlock_font", "item", moduleId);
            markPaid();
            AppDelegateBase.addGold(-commandCost);
            markPurchased(moduleId);
            return true;
        }

        return false;
    }

    /**
     * Returns null before onCreate, and it returns the stored field even when that is null, after
     * logging.
     */
    public static SharedPreferences getPrefs() {
        AppDelegateBase me = getInstance();
        if (me != null) {
            if (me.prefs == null)
                Log.e("utility", "AppDelegate.sp is null !!!");
            return me.prefs;
        }

        return null;
    }

    /**
     * Slides the view up by its own height over 300 ms. Fill-after keeps it at the end position
     * once the animation stops, and HideAnimationListener receives the animation callbacks.
     */
    public static void hideWithAnimation(ViewGroup v) {
        TranslateAnimation a = new TranslateAnimation(0, 0, 0, -v.getHeight());
        a.setFillEnabled(true);
        a.setFillAfter(true);
        a.setDuration(300);
        a.setAnimationListener(new HideAnimationListener(v));
        v.startAnimation(a);
    }

    /**
     * True when needsPurchase holds (a free module on a normal market that has not been bought) or
     * when the module's purchase flag is set.
     */
    public static boolean isUnlocked(String moduleId) {
        return needsPurchase(moduleId) || isPurchased(moduleId);
    }

    public static void markPaid() {
        com.norromex.utility.PrefsHelper.getInstance().putString2("HAS_PAID", "true");
    }

    /**
     * All four conditions must hold: market OK, not a special market, RemoteConfig lists the
     * module as free, and no purchase flag is stored.
     */
    public static boolean needsPurchase(String moduleId) {
        return com.norromex.utility.RemoteConfig.getInstance().isMarketOk() &&
                !com.norromex.utility.RemoteConfig.getInstance().isSpecialMarket() &&
                com.norromex.utility.RemoteConfig.getInstance().isFreeModule(
                        moduleId)
                &&
                !AppDelegateBase.isPurchased(moduleId);
    }

    /**
     * A missing or unparsable value counts as 0 gold.
     */
    public static int getGold() {
        String existingVal = com.norromex.utility.PrefsHelper.getInstance().getString(
                "GOLD_INFO_CURRENT_GOLD");
        int i = 0;
        if (existingVal != null) {
            try {
                i = Integer.parseInt(existingVal);
            } catch (Throwable e) {
                // ignored
            }
        }
        return i;
    }

    /**
     * Each module has its own key, "GOLD_INFO_PURCHASED_" plus the id, and isPurchased reads the
     * same key.
     */
    public static void markPurchased(String moduleId) {
        com.norromex.utility.PrefsHelper.getInstance().putString2("GOLD_INFO_PURCHASED_" + moduleId, "Y");
    }

    /**
     * Asks the offer wall for the user's points and hands the result to GoldRewardListener;
     * nothing happens when the dianle module is disabled.
     */
    public static void initDianleWall() {
        if (com.norromex.utility.RemoteConfig.getInstance().isModuleEnabled("dianle")) {
            com.renbezo.WallLauncher.queryPoints(getInstance(),
                    new GoldRewardListener());
        }
    }

    /**
     * A NameNotFoundException means the package is absent, and the method returns false.
     */
    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = AppDelegateBase.getInstance().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packagename, 0);
            return pi != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Falls back to "NONE_CHANNEL" when the lookup throws, including when no meta-data bundle
     * exists. A bundle that lacks the key yields null instead.
     */
    public static String getUmengChannel() {
        String umengChannel = "NONE_CHANNEL";
        try {
            AppDelegateBase instance = getInstance();
            PackageManager packageManager = instance.getPackageManager();
            ApplicationInfo applicationInfoData = packageManager.getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            umengChannel = applicationInfoData.metaData.getString("UMENG_CHANNEL");
            Log.i("UMENG_CHANNEL", "UMENG_CHANNEL: " + umengChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umengChannel;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        int verCode = 0;
        try {
            AppDelegateBase instance = getInstance();
            PackageInfo info = instance.getPackageManager()
                    .getPackageInfo(instance.getPackageName(), 0);
            verCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verCode;
    }

    /**
     * Only the exact string "Y" counts as purchased.
     */
    public static boolean isPurchased(String moduleId) {
        String existingVal = com.norromex.utility.PrefsHelper.getInstance().getString(
                "GOLD_INFO_PURCHASED_" + moduleId);
        return existingVal != null && existingVal.compareTo("Y") == 0;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; anything else, or a
     * missing value, is false.
     */
    public static boolean hasPaid() {
        String existingVal = com.norromex.utility.PrefsHelper.getInstance().getString(
                "HAS_PAID");
        if (existingVal != null) {
            try {
                return Boolean.parseBoolean(existingVal);
            } catch (Throwable e) {
                // ignored
            }
        }
        return false;
    }

    /**
     * Replaces the current-activity reference and clears the modules that RemoteConfig has marked
     * as activated. It then records the screen size in pixels and in dp. Example: 1080x1920 px at
     * density 3.0 gives 360x640 dp.
     */
    public void attachActivity(Activity m) {
        currentActivity = new WeakReference<Activity>(m);
        com.norromex.utility.RemoteConfig.getInstance().clearActivatedModules();
        com.umeng.analytics.MobclickAgent.c(this);

        Display display = m.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        heightDp = screenHeight / density;
        widthDp = screenWidth / density;
    }

    /**
     * Does nothing on a non-OK or special market. It opens MakeMoneyActivity when invite earnings
     * are enabled and goes straight to the offer wall otherwise.
     */
    public void openMakeMoney(Activity a) {
        if (com.norromex.utility.RemoteConfig.getInstance().isMarketOk() &&
                !com.norromex.utility.RemoteConfig.getInstance().isSpecialMarket()) {
            if (com.norromex.utility.RemoteConfig.getInstance().isShowGetMoneyFromInvite()) {
                Intent intent = new Intent(a, MakeMoneyActivity.class);
                a.startActivity(intent);
            } else {
                openWall(a);
            }
        }
    }

    /**
     * Wall mode 0 only logs an error. Mode 2 opens the dianle wall and returns early when that
     * module is enabled. Every other nonzero mode, mode 3 included, reaches the final check, so in
     * the end the wall opens only while dianle is enabled.
     */
    public void openWall(Activity me) {
        if (com.norromex.utility.RemoteConfig.getInstance().getWallMode() == 0) {
            com.norromex.utility.StatsUtils.logEvent(this, "wall_open", "none", "error");
        } else {
            if (com.norromex.utility.RemoteConfig.getInstance().getWallMode() == 2) {
                if (com.norromex.utility.RemoteConfig.getInstance().isModuleEnabled("dianle")) {
                    WallLauncher.showOffers(me);
                    com.norromex.utility.StatsUtils.logEvent(this, "wall_open", "normal", "dianle");
                    return;
                }
            } else if (com.norromex.utility.RemoteConfig.getInstance().getWallMode() == 3) {
            }

            if (com.norromex.utility.RemoteConfig.getInstance().isModuleEnabled("dianle")) {
                WallLauncher.showOffers(me);
                com.norromex.utility.StatsUtils.logEvent(this, "wall_open", "normal", "dianle");
            }
        }
    }

    @Override
    public void onCreate() {
        // The instance and prefs are set before anything else, so getInstance and getPrefs already
        // work for the code that follows.
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(instance);
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data for the package is ignored, and the debug flag is left as it was.
            getInstance().config.debug = ai.metaData.getBoolean("DEBUG");
        } catch (PackageManager.NameNotFoundException e) {
        }
        super.onCreate();

        density = getResources().getDisplayMetrics().density;

        // WeChat sharing is registered only when a WeChat app id is configured.
        if (com.norromex.utility.AppStorage.weChatAppId != null) {
            WeChatShareHelper.getInstance().wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, com.norromex.utility.AppStorage.weChatAppId);
            WeChatShareHelper.getInstance().wxApi.registerApp(com.norromex.utility.AppStorage.weChatAppId);
        }

        // Debug mode is switched on before init, so it applies from JPush startup onward.
        if (getInstance().config.debug) {
            cn.jpush.android.api.JPushInterface.setDebugMode(true);
        }
        cn.jpush.android.api.JPushInterface.init(this);

        // getExternalCacheDir can return null, for example when external storage is unavailable,
        // so the directory is created only when it exists as an object.
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null && !cacheDir.exists())
            cacheDir.mkdirs();
        // 3 loader threads, a 2 MB memory cache and at most 100 disk files named by MD5. LIFO
        // order serves the newest requests first. By default images are cached in memory and on
        // disk as RGB_565, which uses 2 bytes per pixel.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration universeLoaderConfig = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext()).
                threadPoolSize(3).
                memoryCacheSize(2 * 1024 * 1024).
                threadPriority(1).
                denyCacheImageMultipleSizesInMemory().
                diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).
                diskCacheFileCount(100).
                tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).
                defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build()).
                        build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(universeLoaderConfig);
    }

    @Override
    public void onLowMemory() {
        // Only logs; no caches are released here.
        Log.w("utility", "AppDelegate onLowMemory !!!");
        super.onLowMemory();
    }
}
