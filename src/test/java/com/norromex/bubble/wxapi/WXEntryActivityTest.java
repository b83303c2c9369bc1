package com.norromex.bubble.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norromex.app.WebViewActivity;
import com.norromex.backend.BackendServer;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.bubble.UI.MainActivity;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;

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

  @Test
  public void typeThreeRequestOpensMainScreenReadyToReply() throws Exception {
    Intent request = new Intent().putExtra(f.EXTRA_COMMAND_TYPE, 3)
        .putExtra(f.EXTRA_REQ_TRANSACTION, "tx1");
    Activity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
    assertTrue(entry.isFinishing());
    MainActivity main = (MainActivity) AppRun.start(shadowOf(entry).getNextStartedActivity()).get();
    assertTrue(main.fromWeixin);
    assertEquals(View.VISIBLE, main.findViewById(R.id.exit_button).getVisibility());

    ((TextView) main.findViewById(R.id.edit_text)).setText("hi");
    main.findViewById(R.id.send_btn).performClick();
    assertEquals("tx1", ((e) f.sent.get(f.sent.size() - 1)).c_3);
    assertTrue(main.isFinishing());
  }

  /** WeChat answers a send; the main screen is back before the prompt comes. */
  static void answer(ActivityController<? extends Activity> main, int errCode) {
    main.pause();
    Robolectric.buildActivity(WXEntryActivity.class, new Intent()
        .putExtra(f.EXTRA_COMMAND_TYPE, 2).putExtra(f.EXTRA_RESP_ERRCODE, errCode)).create();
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
    bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRun.idle(100);
    Intent web = shadowOf(a).getNextStartedActivity();
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    assertEquals(server.baseUrl() + "/files/bindapp.html",
        shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

    answer(main, 0);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRun.idle(100);
    assertEquals("market://details?id=com.norromex.bubble#rate",
        shadowOf(a).getNextStartedActivity().getDataString());
  }
}
