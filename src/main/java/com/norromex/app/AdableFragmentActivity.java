/*
 * Base activity that subclasses build on through setupContent. In onCreate it works out how it was
 * launched: from a float_src extra, from a fromWeixin extra, or from any intent action other than
 * MAIN. shareToWeChat later uses those flags to send image data back to the caller, to one target
 * app, or to a choice dialog. Banner ads come from one of two SDKs chosen through RemoteConfig,
 * and destroyAds removes what showBanner added. Notification observers are added in onResume and
 * removed in onPause. isFirstOpen and showUpdateReward share a per-version preference key so the
 * update gift is granted once per version.
 */
package com.norromex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.norromex.libview.ShareDialog;
import com.norromex.utility.AppStorage;
import com.norromex.utility.NotificationCenter;
import com.norromex.utility.PrefsHelper;
import com.norromex.utility.R;
import com.norromex.utility.RemoteConfig;
import com.norromex.utility.StatsUtils;
import com.norromex.utility.WeChat.WeChatShareHelper;
import com.norromex.utility.update.UpdateChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

public abstract class AdableFragmentActivity extends FragmentActivity implements ActivityUpdateListener {
    public View view;
    public ViewGroup container;
    public ViewPager viewPager;
    /**
     * fromWeixin and fromQq are set in onCreate only when no float flag is set. shareToWeChat
     * checks them before any float flag.
     */
    public boolean fromWeixin;
    public boolean fromQq;
    public Bundle extras;
    /**
     * onCreate sets at most one of these float flags from the float_src extra. Each one makes
     * shareToWeChat send straight to that app and then finish the activity.
     */
    public boolean qqFloat;
    public boolean weixinFloat;
    public boolean aliwangwangFloat;
    public boolean youniFloat;
    public boolean chatonFloat;
    public boolean miliaoFloat;
    public boolean feixingFloat;
    /**
     * Null means not yet checked. isQqInstalled fills it on the first call and reuses it for the
     * life of the activity.
     */
    public Boolean qqInstalled;
    private boolean initial = true;

    private ArrayList items = new ArrayList();

    /**
     * Notification callbacks
     */
    private Observer rateMeObserver = new ActionObserver(this);
    /**
     * These three are replaced with new instances on every onResume, and onPause removes the
     * current instance. The add and remove calls must stay paired in those two callbacks so the
     * instance removed is the one that was added.
     */
    private Observer onlineDataObserver;
    private Observer goldObserver;
    private Observer remoteManagerObserver;

    /**
     * Queries the activities that accept a shared image.
     */
    private List queryShareTargets(Context c) {
        List resolveInfoList = new ArrayList();
        // Matches activities in the default category that accept ACTION_SEND with any image MIME
        // type.
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("image/*");
        PackageManager manager = c.getPackageManager();
        resolveInfoList = manager.queryIntentActivities(shareIntent, 0);
        return resolveInfoList;
    }

    /**
     * Wraps each matching activity in a ShareContent whose title holds the package name, link the
     * activity class name and image the visible label. isQqInstalled relies on the title being the
     * package name. Returns null when the query result is null.
     */
    private List getShareTargets() {
        List shareTargets = new ArrayList();
        PackageManager pm = getPackageManager();
        List targets;

        targets = queryShareTargets(this);
        if (targets == null) {
            shareTargets = null;
        } else {
            for (Iterator i = targets.iterator(); i.hasNext();) {
                ResolveInfo resolveInfo = (ResolveInfo) i.next();
                ShareContent shareContent = new ShareContent(this);
                shareContent.setTitle(resolveInfo.activityInfo.packageName);
                shareContent.setLink(resolveInfo.activityInfo.name);
                shareContent.setImage(resolveInfo.loadLabel(pm).toString());
                shareTargets.add(shareContent);
            }
        }
        return shareTargets;
    }

    /**
     * Banner state shared by showBanner and destroyAds. ad_platform is fixed by the first call
     * that creates a view and is never cleared, so every later banner in this activity uses the
     * same SDK.
     */
    BannerView bView = null;
    AdView avView = null;
    RelativeLayout rlayout = null;
    View av = null;
    String ad_platform = null;
    /**
     * Makes the paid-user stats event fire once per activity instance.
     */
    boolean vipAdsShown = false;


    /**
     * Adds a banner to layout unless the user has paid. The platform name comes from RemoteConfig
     * on the first call and from ad_platform afterwards. Nothing is shown if that module is
     * disabled or if the name is neither "admob" nor "gdt2". The null checks on avView and bView
     * make repeated calls do nothing while a banner exists. av is kept so destroyAds can reset its
     * height.
     */
    public void showBanner(final RelativeLayout layout, final View av) {
        if (AppDelegateBase.hasPaid()) {
            if (!vipAdsShown) {
                vipAdsShown = true;
                StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "vip_no_ads");
            }
        } else {
            String ad_p = RemoteConfig.getInstance().getAdBannerMode();
            if (ad_platform != null) {
                ad_p = ad_platform;
            }
            if (RemoteConfig.getInstance().isModuleEnabled(ad_p)) {
                if (ad_p.compareTo("admob") == 0) {
                    if (avView == null) {
                        ad_platform = ad_p;
                        rlayout = layout;
                        this.av = av;
                        // Create Ad view
                        avView = new AdView(this, AdSize.BANNER, AppStorage.ADMOB_PUBLISHER_ID);
                        avView.setAdListener(new AdMobBannerListener(this, av));
                        rlayout.addView(avView);
                        // Initiate a generic request to load it with an ad
                        avView.loadAd(new AdRequest());
                    }
                } else if (ad_p.compareTo("gdt2") == 0) {
                    if (bView == null) {
                        ad_platform = ad_p;
                        rlayout = layout;
                        this.av = av;
                        // Create Ad view
                        bView = new BannerView(this, ADSize.BANNER,
                                AppStorage.gdtAppId, AppStorage.gdtPositionId);
                        bView.setRefresh(30);
                        bView.setADListener(new GdtBannerListener(this, av));
                        rlayout.addView(bView);
                        bView.loadAD();
                    }
                }
            }
        }
    }

    /**
     * Removes every child of the stored layout, not only the ad, and resets av's height to
     * WRAP_CONTENT. The view fields are nulled so a later showBanner builds a new banner on the
     * same platform.
     */
    public void destroyAds() {
        if (avView != null) {
            rlayout.removeAllViews();
            av.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            av.requestLayout();
            avView = null;
        }
        if 	(bView != null) {
            rlayout.removeAllViews();
            av.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            av.requestLayout();
            bView.destroy();
            bView = null;
        }
    }

    /**
     * Shares the image data to the caller, the floating source, or a chosen app.
     */
    public void shareToWeChat(byte[] imageData, byte[] thumbData, String dataKey) {
        // Null image data does nothing. The checks run in a fixed order, so fromWeixin takes
        // priority over fromQq, and both take priority over the float flags. WeChat and QQ callers
        // get a reply while the activity stays open, but each float branch finishes the activity
        // after handing over the image. dataKey goes only to the stats events and the share items.
        if (imageData != null) {
            if (fromWeixin) {
                StatsUtils.logEventWith2(this, "share", "to", "Weixin(Resp)", "item", dataKey);
                WeChatShareHelper.getInstance().shareEmojiFromActivity(this, imageData,
                        thumbData, getShareBody());
            } else if (fromQq) {
                StatsUtils.logEventWith2(this, "share", "to", "QQ(Resp)", "item", dataKey);
                WeChatShareHelper.getInstance().returnGifToCaller(this, imageData,
                        thumbData, extras);
            } else if (weixinFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "Weixin(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareEmojiFromContext(this,
                        imageData, thumbData);
                finish();
            } else if (qqFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "QQ(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareGifToApp(this, "qq",
                        imageData, thumbData);
                finish();
            } else if (aliwangwangFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "Aliwangwang(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareGifToApp(this, "aliwangwang", imageData,
                        thumbData);
                finish();
            } else if (youniFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "Youni(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareGifToApp(this, "youni",
                        imageData, thumbData);
                finish();
            } else if (chatonFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "Chaton(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareGifToApp(this, "chaton", imageData,
                        thumbData);
                finish();
            } else if (miliaoFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "Miliao(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareGifToApp(this, "miliao",
                        imageData, thumbData);
                finish();
            } else if (feixingFloat) {
                StatsUtils.logEventWith2(this, "share", "to", "Feixing(Float)", "item", dataKey);
                WeChatShareHelper.getInstance().shareGifToApp(this, "feixing", imageData,
                        thumbData);
                finish();
            } else {
                // show share choices
                List shareLabels = new ArrayList();
                // WeChat is always the first choice. QQ is added as a real share if a QQ package
                // accepts image sends, or as a help entry when QQHelpActivity allows the notice.
                // Labels and targets are appended in step, so position i in one list matches
                // position i in the other.
                List shareTargets = new ArrayList();
                shareLabels.add(getResources().getString(R.string.home_menu_weixin));
                shareTargets.add(new WeChatShareItem(this, dataKey, imageData,
                        thumbData));

                if (isQqInstalled()) {
                    shareLabels.add("QQ");
                    shareTargets.add(new QQShareItem(this, dataKey, imageData,
                            thumbData));
                } else {
                    if (QQHelpActivity.shouldShowNotice(this)) {
                        shareLabels.add("QQ");
                        shareTargets.add(new QQHelpShareItem(this));
                    }
                }

                String[] shareLabelsArray = new String[shareLabels.size()];
                shareLabels.toArray(shareLabelsArray);

                // A single entry can only be WeChat, so it runs at once without showing the
                // dialog.
                if (shareLabels.size() == 1) {
                    ((ShareAction) shareTargets.get(0)).execute();
                } else {
                    ShareDialog.show(this, getResources().getString(R.string.home_menu_share),
                            shareLabelsArray, null, new SharePanelItemListener(this, shareTargets));
                }
            }
        }
    }

    /**
     * The preference key includes the version code: for version code 12 the key is
     * APP_VERSION_OPENED12. Each new version therefore counts as a first open until
     * showUpdateReward stores "Y", and any stored value other than "Y" also counts.
     */
    public boolean isFirstOpen() {
        String appVersionOpened = PrefsHelper.getInstance().getString("APP_VERSION_OPENED" +
                AppDelegateBase.getVersionCode());
        if (appVersionOpened == null ||
                appVersionOpened.compareTo("Y") != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only on an allowed, non-special market and on the first open of this version. "Y" is
     * written before the gold is added, so a second call returns false. The 50 gold is both added
     * and formatted into the message. NC_GOLD_UPDATED is posted so its observers, including
     * goldObserver while resumed, are notified. Returns whether the dialog was shown, and listener
     * runs on OK.
     */
    protected boolean showUpdateReward(DialogInterface.OnClickListener listener) {
        if (RemoteConfig.getInstance().isMarketOk() && !RemoteConfig
                .getInstance().isSpecialMarket() && isFirstOpen()) {
            PrefsHelper.getInstance().putString2("APP_VERSION_OPENED"
                            + AppDelegateBase.getVersionCode(),
                    "Y");
            AppDelegateBase.getInstance().addGold(50);
            NotificationCenter.getInstance().postNotification("NC_GOLD_UPDATED", null);
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.update_gift, 50))
                    .setPositiveButton(R.string.app_ok,
                            listener).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from onCreate after the launch flags are set, so subclasses can read fromWeixin,
     * fromQq and the float flags while building their views.
     */
    public abstract void setupContent();

    /**
     * Rebuilds a WeChat GetMessageFromWX request from the launch extras and returns its
     * transaction. shareToWeChat passes this value when replying to WeChat.
     */
    public String getShareBody() {
        com.tencent.mm.sdk.openapi.GetMessageFromWX.Req req = new com.tencent.mm.sdk.openapi.GetMessageFromWX.Req(extras);

        return req.transaction;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        extras = getIntent().getExtras();

        // A float_src extra clears all float flags and sets the one whose name matches, ignoring
        // case. An unknown or null value leaves them all false, and the block below then falls
        // back to the fromWeixin and fromQq checks.
        if ((extras != null) && (extras.containsKey("float_src"))) {
            weixinFloat = false;
            qqFloat = false;
            aliwangwangFloat = false;
            youniFloat = false;
            chatonFloat = false;
            miliaoFloat = false;
            feixingFloat = false;
            String floatSrc = extras.getString("float_src");
            if (floatSrc != null) {
                if (floatSrc.equalsIgnoreCase("weixin")) {
                    weixinFloat = true;
                } else if (floatSrc.equalsIgnoreCase("qq")) {
                    qqFloat = true;
                } else if (floatSrc.equalsIgnoreCase("aliwangwang")) {
                    aliwangwangFloat = true;
                } else if (floatSrc.equalsIgnoreCase("youni")) {
                    youniFloat = true;
                } else if (floatSrc.equalsIgnoreCase("chaton")) {
                    chatonFloat = true;
                } else if (floatSrc.equalsIgnoreCase("miliao")) {
                    miliaoFloat = true;
                } else if (floatSrc.equalsIgnoreCase("feixing")) {
                    feixingFloat = true;
                }
                fromWeixin = false;
                fromQq = false;
            }
        }

        // Runs only when no float flag was set above.
        if (!weixinFloat && !qqFloat && !aliwangwangFloat && !youniFloat &&
                !chatonFloat && !miliaoFloat && !feixingFloat) {
            Intent intent = getIntent();
            this.fromWeixin = getIntent().getBooleanExtra("fromWeixin", false);
            if (fromWeixin) {
                this.fromQq = false;
            } else {
                // Any launch action other than ACTION_MAIN is treated as a QQ call. A null action
                // throws inside the try and falls back to false.
                try {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_MAIN)) {
                        this.fromQq = false;
                    } else {
                        this.fromQq = true;
                    }
                } catch (Exception e) {
                    this.fromQq = false;
                }
            }
        }

        this.setupContent();

        // Registration happens only when a weChatAppId is configured.
        if (AppDelegateBase.getInstance().config.weChatAppId != null) {
            com.tencent.mm.sdk.openapi.IWXAPI wxapi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, null);
            wxapi.registerApp(AppDelegateBase.getInstance().config.weChatAppId);
        }

        // For WeChat launches on an allowed, non-special market, a rate-me prompt is posted one
        // second after create, until MakeMoneyAddToWeChat holds "Y".
        if (fromWeixin && RemoteConfig.getInstance().isMarketOk() && !RemoteConfig
                .getInstance().isSpecialMarket()) {
            String prefVal = PrefsHelper.getInstance().getString(
                    "MakeMoneyAddToWeChat");

            if (prefVal == null ||
                    prefVal.compareTo("Y") != 0) {
                Handler handler = new Handler();
                handler.postDelayed(new ShowRateMeRunnable(this), 1000L);
            }
        }

        // The update check runs on every create.
        new UpdateChecker(this).checkForUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Searches the image share targets for com.tencent.mobileqq, using the package name kept in
     * ShareContent.title. Because the result is cached, a QQ install made while the activity is
     * alive is not seen.
     */
    public boolean isQqInstalled() {
        if (qqInstalled == null) {
            qqInstalled = false;
            List shareTargets = getShareTargets();
            if (shareTargets != null && shareTargets.size() > 0) {
                for (Iterator i = shareTargets.iterator(); i.hasNext();) {
                    ShareContent shareItem = (ShareContent) i.next();
                    if ("com.tencent.mobileqq".equals(shareItem.title)) {
                        qqInstalled = true;
                    }
                }
            }
        }
        return qqInstalled;
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Removes the same observer instances that the last onResume registered.
        NotificationCenter.getInstance().removeObserver(
                "NC_SHOW_RATE_ME_ON_SEND_SUCCESS", rateMeObserver);
        NotificationCenter.getInstance().removeObserver(
                "NC_ONLINE_DATA_UPDATED",
                onlineDataObserver);
        NotificationCenter.getInstance().removeObserver("NC_GOLD_UPDATED", goldObserver);
        NotificationCenter.getInstance().removeObserver(
                "NC_REMOTE_MANAGER_UPDATED", remoteManagerObserver);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(
                "NC_SHOW_RATE_ME_ON_SEND_SUCCESS", rateMeObserver);
        // The online-data and gold observers are called once with null arguments right after
        // registration, so the screen shows current state without waiting for the next
        // notification. The remote-manager observer is only registered.
        this.onlineDataObserver = new EmptyObserver(this);
        NotificationCenter.getInstance().addObserver("NC_ONLINE_DATA_UPDATED", onlineDataObserver);
        onlineDataObserver.update(null, null);
        this.goldObserver = new ActivityRefreshObserver(this);
        NotificationCenter.getInstance().addObserver("NC_GOLD_UPDATED", goldObserver);
        goldObserver.update(null, null);
        this.remoteManagerObserver = new ConfigUpdatedObserver(this);
        NotificationCenter.getInstance().addObserver("NC_REMOTE_MANAGER_UPDATED", remoteManagerObserver);

        com.umeng.analytics.MobclickAgent.onResume(this);

        RemoteConfig.getInstance().init(this);

        AppDelegateBase.getInstance().initDianleWall();

        // Online data is fetched only when an onlineDataUrl is configured, with a new task started
        // on each resume.
        if (AppDelegateBase.getInstance().config.onlineDataUrl != null) {
            OnlineDataTask onlineDataTask = new OnlineDataTask(this);
            onlineDataTask.execute(new Void[0]);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        cn.jpush.android.api.JPushInterface.init(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        cn.jpush.android.api.JPushInterface.activityStopped(this);
    }
}
