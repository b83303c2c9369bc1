/*
 * Robolectric checks of gold rewards. The first start after an update grants 50 through a dialog.
 * Sharing to the timeline, friend invites, rating, offer-wall points and adding through WeChat
 * then each add gold, shown in the make-money screen's account label. Each check resets app state
 * and starts a backend server, stopping the server afterwards. Helpers carry the flows:
 * openMakeMoney takes the gift and opens the screen, click presses a dialog button and idles, and
 * weChatAnswersOk builds WXEntryActivity between the screen's pause and resume.
 */
package com.norromex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norromex.backend.BackendServer;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.bubble.wxapi.WXEntryActivity;
import com.renbezo.WallLauncher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EarnGoldTest {
  BackendServer server;
  ActivityController<? extends Activity> main;
  ActivityController<MakeMoneyActivity> money;

  @Before
  public void setUp() throws Exception {
    // The reset clears state left by earlier checks, which the asserted gold totals depend on.
    AppRun.reset();
    server = AppRun.backend();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Starts the app, takes the update gift and opens the make-money screen from share_btn. */
  MakeMoneyActivity openMakeMoney() throws Exception {
    main = AppRun.start(AppRun.launcherIntent());
    // The positive button takes the update gift. The share button then starts MakeMoneyActivity,
    // and its intent is built into a controller.
    click(AlertDialog.BUTTON_POSITIVE);
    main.get().findViewById(R.id.share_btn).performClick();
    money = Robolectric.buildActivity(MakeMoneyActivity.class,
        shadowOf(main.get()).getNextStartedActivity()).setup();
    return money.get();
  }

  static void click(int button) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    // Idling 100 ms lets the work posted by the click run before the next assert.
    AppRun.idle(100);
  }

  /** WeChat answers a send with success: WXEntryActivity gets the response, the screen comes back. */
  static void weChatAnswersOk(ActivityController<?> screen) {
    screen.pause();
    Robolectric.buildActivity(WXEntryActivity.class, new Intent()
        .putExtra(IWXAPI.EXTRA_COMMAND_TYPE, 2)).create();
    screen.resume();
    // The 1100 ms idle after resume gives the reward time to be applied and shown.
    AppRun.idle(1100);
  }

  static String account(MakeMoneyActivity m) {
    return ((TextView) m.findViewById(R.id.account_label)).getText().toString();
  }

  @Test
  public void updateRewardOncePerVersion() throws Exception {
    main = AppRun.start(AppRun.launcherIntent());
    // The 50-gold gift message and title must appear. A later pause and resume must not grant the
    // gift again, so gold stays at 50.
    assertEquals("感谢更新，送您 50 金币",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertEquals("50", ((TextView) main.get().findViewById(R.id.title_text)).getText().toString());
    main.pause().resume();
    AppRun.idle(100);
    assertEquals(50, AppDelegateBase.getGold());
  }

  @Test
  public void timelineInviteGivesHundredOnce() throws Exception {
    MakeMoneyActivity m = openMakeMoney();
    assertEquals("我的金币：50", account(m));
    m.findViewById(R.id.share_to_friends).performClick();
    // The last request sent through the API stub must carry scene 1, the scene this check treats
    // as the timeline.
    assertEquals(1, ((SendMessageToWX.Req) IWXAPI.sent.get(IWXAPI.sent.size() - 1)).scene);
    weChatAnswersOk(money);
    // The negative button closes the reward dialog. Gold becomes 50 + 100 = 150 and the share
    // entry hides, so it pays only once.
    click(AlertDialog.BUTTON_NEGATIVE);
    assertEquals("我的金币：150", account(m));
    assertEquals(View.GONE, m.findViewById(R.id.share_to_friends).getVisibility());
    money.pause();
    // On return, the main screen's title must show the new total.
    main.resume();
    assertEquals("150", ((TextView) main.get().findViewById(R.id.title_text)).getText().toString());
  }

  @Test
  public void friendInvitesPayUntilTheLimit() throws Exception {
    MakeMoneyActivity m = openMakeMoney();
    // Three invites paid 50 each give 50 + 3 × 50 = 200. After that the invite entry must be
    // hidden.
    for (int i = 0; i < 3; i++) {
      assertEquals(View.VISIBLE, m.findViewById(R.id.invite_friends).getVisibility());
      m.findViewById(R.id.invite_friends).performClick();
      weChatAnswersOk(money);
      click(AlertDialog.BUTTON_NEGATIVE);
    }
    assertEquals(50 + 3 * 50, AppDelegateBase.getGold());
    assertEquals(View.GONE, m.findViewById(R.id.invite_friends).getVisibility());
  }

  @Test
  public void ratingGivesFiftyOnce() throws Exception {
    MakeMoneyActivity m = openMakeMoney();
    m.findViewById(R.id.crazy_rating).performClick();
    // Rating opens the market page for the package. The reward comes on return, 50 + 50 = 100, and
    // the entry then hides.
    assertEquals("market://details?id=com.norromex.bubble",
        shadowOf(m).getNextStartedActivity().getDataString());
    money.pause().resume();
    assertEquals("我的金币：100", account(m));
    assertEquals(View.GONE, m.findViewById(R.id.crazy_rating).getVisibility());
  }

  @Test
  public void wallPointsBecomeGoldOnResume() throws Exception {
    MakeMoneyActivity m = openMakeMoney();
    m.findViewById(R.id.free_gold).performClick();
    // Points are set after the wall is opened. Two pause and resume rounds must give 50 + 30 = 80,
    // so the points turn into gold only once.
    WallLauncher.setPointsForTest(30);
    money.pause().resume();
    money.pause().resume();
    assertEquals("我的金币：80", account(m));
  }

  @Test
  public void addToWeChatRewardOnNextStartFromWeChat() throws Exception {
    main = AppRun.start(AppRun.launcherIntent());
    // The first start is destroyed without answering the gift dialog. Each round then enters
    // through WXEntryActivity with command type 3 and builds the MainActivity it starts.
    main.pause().stop().destroy();
    Intent fromWeChat = new Intent().putExtra(IWXAPI.EXTRA_COMMAND_TYPE, 3);
    for (int i = 0; i < 2; i++) {
      Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get();
      main = Robolectric.buildActivity(com.norromex.bubble.UI.MainActivity.class,
          shadowOf(entry).getNextStartedActivity()).setup();
      AppRun.idle(1100);
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      // Only the first round may show the added-to-WeChat message, and its dialog is closed. Gold
      // must end at 100 after both rounds.
      assertEquals(i == 0, d.isShowing() && shadowOf(d).getMessage().toString().startsWith("成功添加到微信"));
      if (i == 0) {
        click(AlertDialog.BUTTON_NEGATIVE);
      }
      main.pause().stop().destroy();
    }
    assertEquals(100, AppDelegateBase.getGold());
  }
}
