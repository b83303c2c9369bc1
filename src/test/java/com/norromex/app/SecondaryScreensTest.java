/*
 * Robolectric checks of secondary screens. They cover the recommend banner and its web page, its
 * skip control and its absence for paid users, the bottom ad chosen by the server config mode, the
 * one-time notice of QQHelpActivity, and two broadcast receivers. Each check resets app state and
 * starts a backend server first. recommendAfterSecondResume closes the gift dialog, pauses and
 * resumes, then polls until the banner holds two children.
 */
package com.norromex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.ads.AdView;
import com.norromex.backend.BackendServer;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.qq.e.ads.banner.BannerView;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {
  BackendServer server;

  @Before
  public void setUp() throws Exception {
    AppRun.reset();
    server = AppRun.backend();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Starts the app, closes the update gift and comes back, when the recommend banner may load. */
  ViewGroup recommendAfterSecondResume(ActivityController<? extends Activity> main) throws Exception {
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    main.pause().resume();
    ViewGroup banner = main.get().findViewById(R.id.recommend_layout);
    // Polls up to 100 times, each with a 50 ms sleep and a 50 ms idle, about 10 s in all. For paid
    // users the banner stays empty, so the poll runs the full time.
    for (int i = 0; i < 100 && banner.getChildCount() < 2; i++) {
      Thread.sleep(50);
      AppRun.idle(50);
    }
    return banner;
  }

  @Test
  public void recommendBannerShowsAndOpensItsLink() throws Exception {
    ActivityController<? extends Activity> main = AppRun.start(AppRun.launcherIntent());
    ViewGroup banner = recommendAfterSecondResume(main);
    // Child 0 is the image, and it must have a loaded drawable.
    assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
    assertEquals(View.VISIBLE, banner.getVisibility());

    banner.performClick();
    ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
        shadowOf(main.get()).getNextStartedActivity()).setup();
    // The click must open WebViewActivity on the backend's recommend page, and back must finish
    // it.
    assertEquals(server.baseUrl() + "/files/recommend.html",
        shadowOf((WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
    web.get().findViewById(R.id.btn_back).performClick();
    assertTrue(web.get().isFinishing());
  }

  @Test
  public void recommendSkipHidesItAndPaidUsersGetNone() throws Exception {
    ActivityController<? extends Activity> main = AppRun.start(AppRun.launcherIntent());
    ViewGroup banner = recommendAfterSecondResume(main);
    // Child 1 is the skip control. After one second of idling, the banner must be gone.
    banner.getChildAt(1).performClick();
    AppRun.idle(1000);
    assertEquals(View.GONE, banner.getVisibility());

    // Prefs are cleared and the user is marked paid. The same wait must then leave the banner with
    // no children at all.
    AppRun.reset();
    AppDelegateBase.getPrefs().edit().clear().commit();
    AppDelegateBase.markPaid();
    main = AppRun.start(AppRun.launcherIntent());
    assertEquals(0, recommendAfterSecondResume(main).getChildCount());
  }

  @Test
  public void bannerAdByModeUntilPaid() throws Exception {
    ActivityController<? extends Activity> main = AppRun.start(AppRun.launcherIntent());
    ViewGroup bottom = main.get().findViewById(R.id.bottom_layout);
    // In the default mode, the last child of the bottom layout is an AdView. destroyAds must
    // remove every child.
    assertTrue(bottom.getChildAt(bottom.getChildCount() - 1) instanceof AdView);
    ((AdableFragmentActivity) main.get()).destroyAds();
    assertEquals(0, bottom.getChildCount());

    // Once the user is marked paid, a resume must not add the ad back.
    AppDelegateBase.markPaid();
    main.pause().resume();
    AppRun.idle(100);
    assertEquals(0, bottom.getChildCount());
  }

  @Test
  public void gdtBannerWhenTheModeSaysSo() throws Exception {
    String config = new String(Files.readAllBytes(new File(server.getDataDir(), "config.json").toPath()), "UTF-8");
    // The served config is overridden: the admob mode string is replaced by gdt2 and the gdt2 flag
    // is set to true. The bottom layout must then end with a BannerView.
    server.setOverride("config.json", config.replace("\"admob\"", "\"gdt2\"").replace("\"gdt2\": false", "\"gdt2\": true"));
    ViewGroup bottom = AppRun.start(AppRun.launcherIntent()).get().findViewById(R.id.bottom_layout);
    assertTrue(bottom.getChildAt(bottom.getChildCount() - 1) instanceof BannerView);
  }

  @Test
  public void qqHelpShowsOnce() throws Exception {
    Activity a = AppRun.start(AppRun.launcherIntent()).get();
    // The notice shows at first. After the help screen opens and closes through back, it no longer
    // shows for this context.
    assertTrue(QQHelpActivity.shouldShowNotice(a));
    QQHelpActivity help = Robolectric.buildActivity(QQHelpActivity.class).setup().get();
    help.findViewById(R.id.btn_back).performClick();
    assertTrue(help.isFinishing());
    assertFalse(QQHelpActivity.shouldShowNotice(a));
  }

  @Test
  public void receiversToastWallScoreAndRegisterWithWeChat() throws Exception {
    Activity a = AppRun.start(AppRun.launcherIntent()).get();
    // The add-score broadcast is sent to this package only. The toast must join the app name, the
    // fixed text, the number and the name, giving X…5G.
    a.sendBroadcast(new Intent(a.getPackageName() + ".action.add_score.success")
        .setPackage(a.getPackageName()).putExtra("app_name", "X").putExtra("number", "5")
        .putExtra("name", "G"));
    AppRun.idle(100);
    assertEquals("X成功激活,赠送5G", ShadowToast.getTextOfLatestToast());

    // The registered id is cleared first, so the refresh broadcast must register the app id again.
    IWXAPI.registeredAppId = null;
    a.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    AppRun.idle(100);
    assertEquals(com.norromex.utility.AppStorage.weChatAppId, IWXAPI.registeredAppId);
  }
}
