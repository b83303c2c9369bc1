/*
 * Tests WXEntryActivity, which receives a response intent carrying a command type and an error
 * code. Each test resets the app singletons and gets a running backend from AppRun.backend, which
 * tearDown stops. The first test feeds three responses in a row into one running main screen. A
 * cancel shows a toast, the first success brings a bind-app prompt that opens a WebViewActivity on
 * the backend's bindapp page, and the second success brings a rate prompt that opens a market
 * link.
 */
package com.norromex.bubble.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.norromex.app.WebViewActivity;
import com.norromex.backend.BackendServer;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.utility.AppStorage;
import com.tencent.mm.sdk.openapi.IWXAPI;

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
public class WXEntryActivityTest {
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

  /** WeChat answers a send; the main screen is back before the prompt comes. */
  static void answer(ActivityController<? extends Activity> main, int errCode) {
    // The idle of 1100 ms after the resume runs delayed main-looper work, so a prompt posted with
    // a delay is already showing when the caller looks for it.
    main.pause();
    Robolectric.buildActivity(WXEntryActivity.class, new Intent()
        .putExtra(IWXAPI.EXTRA_COMMAND_TYPE, 2).putExtra(IWXAPI.EXTRA_RESP_ERRCODE, errCode)).create();
    main.resume();
    AppRun.idle(1100);
  }

  @Test
  public void responsesToastThenBindAppAndRateMePrompts() throws Exception {
    ActivityController<? extends Activity> main = AppRun.start(AppRun.launcherIntent());
    Activity a = main.get();
    answer(main, -2);
    assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

    answer(main, 0);
    AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(bind).getMessage().toString().contains("Partner"));
    // The positive button is expected to start an activity, which is then built from that same
    // intent to see the URL its WebView loads.
    bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRun.idle(100);
    Intent web = shadowOf(a).getNextStartedActivity();
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    assertEquals(server.baseUrl() + "/files/bindapp.html",
        shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

    // The same success code a second time yields a different prompt, so the result depends on how
    // many successes came before.
    answer(main, 0);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRun.idle(100);
    assertEquals("market://details?id=com.norromex.bubble#rate",
        shadowOf(a).getNextStartedActivity().getDataString());
  }

  @Test
  public void aNewIntentIsTakenWhenNoWeChatApiWasMade() {
    // With no app id set, newIntent must still replace the activity's intent with the new one.
    AppStorage.weChatAppId = null;
    ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create();
    Intent again = new Intent().putExtra(IWXAPI.EXTRA_COMMAND_TYPE, 2).putExtra(IWXAPI.EXTRA_RESP_ERRCODE, 0);
    entry.newIntent(again);
    assertEquals(again, entry.get().getIntent());
  }
}
