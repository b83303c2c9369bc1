package com.norromex.bubble.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.BubbleConfig;
import com.norromex.bubble.R;
import com.norromex.bubble.model.ThemeSource;
import com.norromex.utility.AppStorage;
import com.norromex.utility.NotificationCenter;
import com.norromex.utility.RemoteConfig;
import com.norromex.utility.update.UpdateService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Remote config, online themes and the update, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

  @Before
  public void fresh() throws Exception {
    MainRun.fresh(null);
  }

  @After
  public void reset() throws Exception {
    MainRun.reset();
    // MainRun.server is static, so an override left set here would shape the next test's answers;
    // null is passed for each of the three files these tests override.
    MainRun.server.setOverride("config.json", null);
    MainRun.server.setOverride("data.json", null);
    MainRun.server.setOverride("upgrade.xml", null);
  }

  @Test
  public void sampleConfigShowsShareButtonAndGoldTitleAndABrokenAnswerKeepsIt() throws Exception {
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    assertEquals(View.VISIBLE, a.findViewById(R.id.share_btn).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.title_text).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.send_btn).getVisibility());
    assertEquals(View.INVISIBLE, a.findViewById(R.id.left_btn).getVisibility());
    assertEquals(50, RemoteConfig.getInstance().getInviteFriendPrice());

    // Clearing the log first lets waitForRequest see only the second start's config fetch, not the
    // first one.
    MainRun.server.clearRequestLog();
    MainRun.server.setOverride("config.json", "{broken");
    MainRun.start(AppRun.launcherIntent());
    waitForRequest("f=config");
    // A logged request does not mean the answer was read; the real sleep gives the fetch time to
    // get and parse the broken body, and the idle runs what it posted to the main looper.
    Thread.sleep(500);
    AppRun.idle(500);
    // After the unparsable answer RemoteConfig must still report these values, so the broken body
    // does not replace what the app already holds.
    assertEquals("admob", RemoteConfig.getInstance().getAdBannerMode());
    assertEquals(2, RemoteConfig.getInstance().getWallMode());
  }

  @Test
  public void channelInSpecialMarketHidesShareButtonAndSideSendButtonFollowsStyle() throws Exception {
    // Lists sample in specialMarket and sets sendBtnStyle to 1; the test expects this to hide
    // share_btn and title_text and to show left_btn.
    MainRun.server.setOverride("config.json",
        "{\"specialMarket\": [\"sample\"], \"sendBtnStyle\": 1, \"freeList\": [\"blue\"]}");
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    assertEquals(View.GONE, a.findViewById(R.id.share_btn).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.title_text).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.left_btn).getVisibility());
    assertTrue(RemoteConfig.getInstance().isFreeModule("blue"));
  }

  @Test
  public void hotThemeFromTheServerShowsAtTheNextOpenAndIsDownloadedWhenPicked() throws Exception {
    // Records every NC_ONLINE_DATA_UPDATED announcement with its data; it is registered before the
    // first start so the first fetch's announcement is not missed.
    List<Object> announced = new ArrayList<>();
    Observer counter = (o, data) -> announced.add(data);
    NotificationCenter.getInstance().addObserver("NC_ONLINE_DATA_UPDATED", counter);
    MainActivity first = MainRun.start(AppRun.launcherIntent());
    // The saved online JSON file and exactly one announcement together show that the first fetch
    // finished and was stored.
    waitFor(() -> new File(AppStorage.getOnlineJsonPath()).isFile() && announced.size() == 1);
    // back closes the panel, then leaves the app
    for (int i = 0; i < 2; i++) {
      first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // The second start reads the saved online data, so sunny can be picked from the grid.
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    MainRun.pick(a, "sunny");
    // The latest dialog right after the pick is taken as the download's loading dialog; it must be
    // showing before the wait begins.
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    // Read while the download runs; sunny_1.png must land in this directory with a length above 0.
    String bubbleDir = ((BubbleConfig) AppDelegate.getInstance().config).getBubbleDir();
    waitFor(() -> !loading.isShowing());
    assertEquals("sunny", a.editText.getXuanType().baseName);
    assertEquals(ThemeSource.HOT, a.editText.getXuanType().source);
    assertTrue(new File(bubbleDir, "sunny_1.png").length() > 0);

    // unchanged data is not announced again; changed data is
    assertEquals(1, announced.size());
    // A body that differs from the saved data, so the next start must announce again and take the
    // count from 1 to 2.
    MainRun.server.setOverride("data.json", "{\"urlBase\": \"${base}/files/\", \"items\": []}");
    MainRun.start(AppRun.launcherIntent());
    waitFor(() -> announced.size() == 2);
  }

  @Test
  public void anOnlineItemThatDoesNotParseIsSkippedAndABoughtThemeWithoutTextSwitchIsKept() throws Exception {
    // an item without frames, then sunny priced and without text_switch
    String data = new String(Files.readAllBytes(new File(MainRun.server.getDataDir(), "data.json").toPath()), "UTF-8");
    // Adds a first item with only a name, which must be skipped, drops text_switch, sets top to 0
    // and the price from 0 to 100; each replace changes data.json only if the sample holds that
    // exact text.
    MainRun.server.setOverride("data.json", data.replace("\"items\": [", "\"items\": [{\"name\": \"broken\"},")
        .replace("\"text_switch\": 2,", "").replace("\"top\": 1", "\"top\": 0").replace("\"price\": 0", "\"price\": 100"));
    // 150 gold covers the price of 100 set above, so the unlock in the dialog can go through.
    AppDelegate.addGold(150);
    MainActivity first = MainRun.start(AppRun.launcherIntent());
    waitFor(() -> new File(AppStorage.getOnlineJsonPath()).isFile());
    for (int i = 0; i < 2; i++) {
      first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    MainActivity a = MainRun.start(AppRun.launcherIntent());
    MainRun.pick(a, "sunny");
    Dialog loading = ShadowDialog.getLatestDialog();
    waitFor(() -> !loading.isShowing());
    // The latest dialog after this send is expected to be the unlock dialog, whose btn_unlock buys
    // sunny.
    MainRun.send(a, "hi", -1);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
    assertTrue(AppDelegate.isPurchased("sunny"));
    assertEquals("sunny", a.editText.getXuanType().baseName);
    // With top set to 0 the picked theme is expected as DOWNLOADED, not HOT as in the test above,
    // and it stays the current theme after the purchase.
    assertEquals(ThemeSource.DOWNLOADED, a.editText.getXuanType().source);
  }

  @Test
  public void newerVersionShowsTheDialogAndTheDownloadReachesHundredPercent() throws Exception {
    // the package comes from a server that answers after 300 ms, so the progress timer (a tick at
    // once, then each second) has ticked before the download is done, as on a real network
    byte[] apk = Files.readAllBytes(new File(MainRun.server.getDataDir(), "files/bubble-update.apk").toPath());
    // Backlog 1 on the loopback address: this socket only has to serve the one download
    // connection.
    try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      MainRun.server.setOverride("upgrade.xml", upgradeXml().replace("${base}/files/bubble-update.apk",
          "http://127.0.0.1:" + slow.getLocalPort() + "/bubble-update.apk"));
      // A hand-made HTTP server: reads the request head up to the blank line, waits, then sends a
      // 200 with Content-Length and Connection close followed by the package bytes.
      Thread answer = new Thread(() -> {
        try (Socket client = slow.accept()) {
          BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
          while (!request.readLine().isEmpty()) {
            // the request's head
          }
          Thread.sleep(300);
          OutputStream out = client.getOutputStream();
          out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
          out.write(apk);
          out.flush();
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      });
      answer.start();
      MainRun.start(AppRun.launcherIntent());
      // waitFor polls until a dialog titled New version has been shown.
      AlertDialog dialog = waitForUpdateDialog();
      assertEquals("Version 2 of the app is ready to download.", shadowOf(dialog).getMessage().toString());
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // A short idle lets the click's work run on the main looper before the started service is
      // looked for.
      AppRun.idle(10);

      List<String> progress = runUpdateService();
      // Joined before the try ends, so the answer thread is done before the slow socket is closed.
      answer.join(10000);
      // The last notification reading must be the full 100, neither failed nor a partial value.
      assertEquals("100", progress.get(progress.size() - 1));
    }
    // done: the progress notification goes, and the package (not signed as this app) is refused
    assertTrue(notifications().isEmpty());
    Intent next;
    // Drains every started activity; none of them may be an ACTION_VIEW.
    while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
      assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
    }
  }

  @Test
  public void noDialogForAnOlderVersionAndNoSecondCheckTheSameDay() throws Exception {
    // The sample's version 2 becomes version 1, which must not bring up the dialog.
    MainRun.server.setOverride("upgrade.xml", upgradeXml().replace("<version>2</version>", "<version>1</version>"));
    MainRun.start(AppRun.launcherIntent());
    waitForRequest("f=upgrade");
    // After the upgrade request is logged, a second of looper time gives the answer room to show a
    // dialog if one were coming.
    AppRun.idle(1000);
    assertNull(updateDialog());

    MainRun.server.clearRequestLog();
    MainRun.server.setOverride("upgrade.xml", null);
    MainRun.start(AppRun.launcherIntent());
    // The config request shows the second start's fetches are under way; the sleep and the idle
    // leave time for an upgrade request that must not come.
    waitForRequest("f=config");
    Thread.sleep(500);
    AppRun.idle(1000);
    assertFalse(MainRun.server.getRequestLog().toString().contains("f=upgrade"));
  }

  @Test
  public void failedDownloadIsReportedInTheNotification() throws Exception {
    // Points the package URL at missing.apk instead, and the last reading must then be failed.
    MainRun.server.setOverride("upgrade.xml", upgradeXml().replace("bubble-update.apk", "missing.apk"));
    MainRun.start(AppRun.launcherIntent());
    waitForUpdateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRun.idle(10);

    List<String> progress = runUpdateService();
    assertEquals("failed", progress.get(progress.size() - 1));
  }

  @Test
  public void downloadWithoutMountedStorageIsReportedAsFailed() throws Exception {
    MainRun.start(AppRun.launcherIntent());
    waitForUpdateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppRun.idle(10);
    // Unmounted only after the click: AppRun.start set the storage to mounted, and the service
    // must meet the unmounted state when it runs.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

    assertTrue(runUpdateService().contains("failed"));
  }

  private static String upgradeXml() throws Exception {
    return new String(Files.readAllBytes(new File(MainRun.server.getDataDir(), "upgrade.xml").toPath()), "UTF-8");
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** The dialog of the sample upgrade.xml (title "New version"), if one was shown. */
  private static AlertDialog updateDialog() {
    // Scans every dialog shown so far, not only the latest, since other dialogs may have been
    // shown after it.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d instanceof AlertDialog && "New version".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
        return (AlertDialog) d;
      }
    }
    return null;
  }

  private static AlertDialog waitForUpdateDialog() throws Exception {
    waitFor(() -> updateDialog() != null);
    return updateDialog();
  }

  private static List<Notification> notifications() {
    return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications();
  }

  /**
   * Starts the UpdateService that the dialog asked for, waits for its DownloadThread and then runs
   * the main looper one message at a time, reading the notification after each: its progress
   * ("0".."100") or "failed".
   */
  private static List<String> runUpdateService() throws Exception {
    Intent intent;
    // Skips services started before UpdateService, taking them in start order.
    while (!UpdateService.class.getName().equals(
        (intent = shadowOf(app()).getNextStartedService()).getComponent().getClassName())) {
      assertNotNull(intent);
    }
    // called directly: the controller's startCommand would also run the main looper; a restart
    // after the process dies gets the intent again, never a null one
    assertEquals(Service.START_REDELIVER_INTENT,
        Robolectric.buildService(UpdateService.class, intent).create().get().onStartCommand(intent, 0, 1));
    // The download runs on its own thread; each thread whose class is named DownloadThread is
    // joined for up to 10 s so its work is done before the looper is stepped.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getClass().getSimpleName().equals("DownloadThread")) {
        thread.join(10000);
      }
    }
    List<String> seen = new ArrayList<>();
    // At most 20 single tasks; the loop stops early once the main looper is idle.
    for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
      for (Notification n : notifications()) {
        // Only the downloading layout counts; its RemoteViews are inflated into a throwaway
        // FrameLayout to read the text and the bar.
        if (n.contentView != null && n.contentView.getLayoutId() == com.norromex.utility.R.layout.view_downloading_notify) {
          View v = n.contentView.apply(app(), new FrameLayout(app()));
          String text = ((TextView) v.findViewById(com.norromex.utility.R.id.content_view_text1)).getText().toString();
          // Text ending in % gives the progress bar's value, for example 100 at the end; empty
          // text gives an empty entry; any other text is recorded as failed. Each task adds one
          // entry per matching notification.
          seen.add(text.endsWith("%")
              ? String.valueOf(((ProgressBar) v.findViewById(com.norromex.utility.R.id.content_view_progress)).getProgress())
              : text.isEmpty() ? "" : "failed");
        }
      }
    }
    return seen;
  }

  private static void waitForRequest(String query) throws Exception {
    waitFor(() -> MainRun.server.getRequestLog().toString().contains(query));
  }

  interface Condition {
    boolean met() throws Exception;
  }

  private static void waitFor(Condition condition) throws Exception {
    // At most 400 rounds of a 25 ms real sleep plus 10 ms of main-looper time, so at least 10 s of
    // real waiting and 4 s of looper time before the final assert fails.
    for (int i = 0; i < 400 && !condition.met(); i++) {
      Thread.sleep(25);
      AppRun.idle(10);
    }
    assertTrue(condition.met());
  }
}
