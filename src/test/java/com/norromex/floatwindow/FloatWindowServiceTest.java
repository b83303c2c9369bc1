/*
 * Drives the floating window feature. A boot broadcast or startFloatWindow makes the app start
 * FloatWindowService, which the test then builds from that same intent. The service polls the
 * foreground task on its Timer thread and shows or hides the small icon and the tab bar through
 * FloatWindowManager's static fields. The test sets the foreground through the shadow
 * ActivityManager's task list and reads the shown windows from the shadow WindowManager. A local
 * BackendServer, also used as HTTP proxy, answers every request. Because the manager's state is
 * static, setUp and tearDown clear it around each test.
 */
package com.norromex.floatwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norromex.backend.BackendServer;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.bubble.UI.MainActivityFloat;
import com.norromex.bubble.UI.view.BubbleEditText;
import com.norromex.utility.AppStorage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXEmojiObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
  /**
   * Top activities for the two chat apps, the home screen and the app's own float screen;
   * foreground takes one of them to set what the poll sees.
   */
  static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
  static final ComponentName QQ = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
  static final ComponentName HOME = new ComponentName("com.android.launcher", "com.android.launcher.Home");
  static final ComponentName FLOAT_SCREEN = new ComponentName("com.norromex.bubble", MainActivityFloat.class.getName());

  Application app;
  ServiceController<FloatWindowService> service;
  /**
   * Started on a free port (0) in setUp and stopped in tearDown.
   */
  BackendServer server = new BackendServer();
  /**
   * The former HTTP proxy settings returned by useAsHttpProxy, handed back to restoreHttpProxy in
   * tearDown.
   */
  String[] proxy;

  @Before
  public void setUp() throws Exception {
    AppRun.reset();
    app = RuntimeEnvironment.getApplication();
    // External storage reports mounted so that files such as floatwindow.allowed can be written
    // there.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Clears FloatWindowManager's static windowManager field so that no object from an earlier
    // test is reused here.
    ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", null);
    server.start(0);
    proxy = server.useAsHttpProxy();
    // All three URLs share the backend's query address, so config, online data and update checks
    // are all answered by it.
    AppStorage.updateCheckUrl = AppStorage.configUrl = AppStorage.onlineDataUrl = server.queryUrl();
  }

  @After
  public void tearDown() {
    // service stays null in tests that never build it, such as mainScreenStartsServiceOnBubbleTab.
    if (service != null) {
      service.destroy();
    }
    // The window fields are static, so both windows are hidden even when no service ran, leaving
    // nothing behind for the next test.
    FloatWindowManager.hideSmallWindow(app);
    FloatWindowManager.hideTabWindow(app);
    server.stop();
    BackendServer.restoreHttpProxy(proxy);
  }

  /** What getRunningTasks reports as the task in front (empty when null). */
  void foreground(ComponentName top) {
    List<RunningTaskInfo> tasks = new ArrayList<>();
    if (top != null) {
      RunningTaskInfo task = new RunningTaskInfo();
      task.topActivity = top;
      tasks.add(task);
    }
    // The poll reads this list; pollSurvivesEmptyTaskList checks the case of an empty one.
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
  }

  /** The next service the app started, past the push SDK's own service. */
  Intent nextStartedService() {
    Intent started = shadowOf(app).getNextStartedService();
    // Services whose class is under cn.jpush are skipped one at a time; null comes back once no
    // further started service is queued.
    while (started != null && started.getComponent().getClassName().startsWith("cn.jpush")) {
      started = shadowOf(app).getNextStartedService();
    }
    return started;
  }

  /** Runs the service from the intent the app handed to startService, as the system would. */
  void runStartedService() {
    Intent started = nextStartedService();
    assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
    // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
    service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
  }

  List<View> windows() {
    return ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews();
  }

  /** The poll runs on the service's Timer thread: waits up to 5 s, running the main looper. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // Sleeping gives the Timer thread time while idle(10) runs the main-looper work it posts; the
    // assertion after the loop fails if the condition never held.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      AppRun.idle(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  static void touch(View v, int action, float x, float y) {
    // The arguments are down time, event time, action, x, y and meta state, with both times fixed
    // at 0.
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  static void tap(View v) {
    // Down and up at one spot with no move between, so the icon sees a tap and not a drag.
    touch(v, MotionEvent.ACTION_DOWN, 20, 300);
    touch(v, MotionEvent.ACTION_UP, 20, 300);
  }

  MainActivityFloat openFloatScreen(Intent intent) {
    // The float screen is put in front first, so a poll that runs during setup sees it there.
    foreground(FLOAT_SCREEN);
    MainActivityFloat screen = Robolectric.buildActivity(MainActivityFloat.class, intent).setup().get();
    // Runs up to 2.5 s of delayed main-looper work from the screen's start before the test acts on
    // it.
    AppRun.idle(2500);
    return screen;
  }

  SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  int iconRes() {
    // Reads which drawable resource the icon was created from, through the Robolectric shadow of
    // its drawable.
    ImageView icon = FloatWindowManager.smallWindow.findViewById(R$id.icon);
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void bootStartsServiceAndIconFollowsWeChatAndQq() throws Exception {
    // The foreground is set before the boot broadcast, so the first poll already finds the WECHAT
    // task.
    foreground(WECHAT);
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // Idling delivers the broadcast, whose receiver queues the service start that
    // runStartedService then runs.
    AppRun.idle(10);
    runStartedService();
    await(() -> windows().contains(FloatWindowManager.smallWindow));
    // Kept because smallWindow becomes null once the icon is hidden, and the next check needs the
    // removed view itself.
    View icon = FloatWindowManager.smallWindow;
    foreground(HOME);
    await(() -> !windows().contains(icon) && FloatWindowManager.smallWindow == null);
    foreground(QQ);
    await(() -> windows().contains(FloatWindowManager.smallWindow));
  }

  @Test
  public void mainScreenStartsServiceOnBubbleTab() throws Exception {
    AppRun.start(AppRun.launcherIntent());
    Intent started = nextStartedService();
    assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
    // getIntExtra returns -1 when the extra is missing, so this fails both when there is no extra
    // and when another tab is asked for.
    assertEquals(3, started.getIntExtra("currentTab", -1));
  }

  @Test
  public void pollSurvivesEmptyTaskList() throws Exception {
    foreground(null);
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    // The sleep lets the Timer poll over the empty task list before a task appears; a poll that
    // had died there would never show the icon afterwards.
    Thread.sleep(600);
    foreground(WECHAT);
    await(() -> FloatWindowManager.smallWindow != null);
  }

  @Test
  public void iconDragKeepsPlaceAndTapOpensFloatScreen() throws Exception {
    foreground(WECHAT);
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    await(() -> FloatWindowManager.smallWindow != null);
    FloatWindowSmallView icon = FloatWindowManager.smallWindow;
    touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
    // Moving from (10,10) to (60,400) drags the icon, so the window's x ends 60 − 10 = 50.
    touch(icon, MotionEvent.ACTION_MOVE, 60, 400);
    touch(icon, MotionEvent.ACTION_UP, 60, 400);
    assertTrue(windows().contains(icon));
    // A drag must not open the float screen.
    assertNull(shadowOf(app).getNextStartedActivity());
    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
    assertEquals(50, lp.x);
    // The position is saved as well, and loadPosition returns exactly the window's x and y.
    assertEquals(new android.graphics.Point(lp.x, lp.y), FloatWindowManager.loadPosition());

    tap(icon);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(FLOAT_SCREEN, opened.getComponent());
    // float_src tells the float screen which app it came from; WECHAT in front gives "weixin".
    assertEquals("weixin", opened.getStringExtra("float_src"));
    // Opening the float screen removes the icon window.
    assertFalse(windows().contains(icon));
  }

  @Test
  public void tapWithNoChatAppInFrontStartsNothing() throws Exception {
    foreground(HOME);
    // counts the foreground lookups; a tap that keeps looking is broken off by an error
    int[] lookups = {0};
    FloatWindowSmallView icon = new FloatWindowSmallView(new ContextWrapper(app) {
      @Override
      public Object getSystemService(String name) {
        if (Context.ACTIVITY_SERVICE.equals(name) && ++lookups[0] > 10) {
          throw new IllegalStateException("foreground app looked up again and again");
        }
        return super.getSystemService(name);
      }
    });
    tap(icon);
    // Exactly one lookup: the tap checks the foreground once and, finding HOME, starts nothing.
    assertEquals(1, lookups[0]);
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void sendFromFloatScreenHandsGifToWeChat() throws Exception {
    MainActivityFloat screen = openFloatScreen(new Intent().setComponent(FLOAT_SCREEN).putExtra("float_src", "weixin"));
    // Cleared so that the first entry checked below is the request from this send.
    IWXAPI.sent.clear();
    ((BubbleEditText) screen.findViewById(R.id.edit_text)).setText("hi");
    screen.findViewById(R.id.send_btn).performClick();
    // For "weixin" the send goes through IWXAPI as an emoji message carrying the GIF, and the
    // screen finishes after handing it on.
    assertTrue(((SendMessageToWX.Req) IWXAPI.sent.get(0)).message.mediaObject instanceof WXEmojiObject);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void sendFromFloatScreenHandsGifToQq() throws Exception {
    MainActivityFloat screen = openFloatScreen(new Intent().setComponent(FLOAT_SCREEN).putExtra("float_src", "qq"));
    BubbleEditText text = screen.findViewById(R.id.edit_text);
    text.setText("hi");
    screen.findViewById(R.id.send_btn).performClick();
    // For "qq" the GIF is written to a file and passed by an activity intent with EXTRA_STREAM,
    // and the file's bytes must equal the edit text's gifData.
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
    Uri gif = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    assertArrayEquals(text.gifData, Files.readAllBytes(Paths.get(gif.getPath())));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void tabBarOverFloatScreenOffersSisterAppDownload() throws Exception {
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    openFloatScreen(new Intent().setComponent(FLOAT_SCREEN).putExtra("float_src", "weixin"));
    await(() -> windows().contains(FloatWindowManager.tabWindow));
    FloatWindowTabView tab = FloatWindowManager.tabWindow;
    WindowManager.LayoutParams lp = FloatWindowManager.tabLayoutParams;
    // The tab bar has a positive height and sits flush with the bottom of the display, so y plus
    // height equals the display height.
    assertTrue(lp.height > 0);
    assertEquals(app.getSystemService(WindowManager.class).getDefaultDisplay().getHeight(), lp.y + lp.height);
    // Tab icon4 is selected and icon isn't; clicking icon then opens the prompt dialog.
    assertTrue(tab.findViewById(R$id.icon4).isSelected());
    assertFalse(tab.findViewById(R$id.icon).isSelected());
    tab.findViewById(R$id.icon).performClick();
    AppRun.idle(10);
    AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(prompt.isShowing());
    prompt.findViewById(R.id.btn_1).performClick();
    // btn_1 starts UpdateService with the address in the url extra.
    Intent download = nextStartedService();
    assertEquals("com.norromex.utility.update.UpdateService", download.getComponent().getClassName());
    // the address handed on reaches the sister app's package that the backend names
    String sisterApp = new JSONObject(new String(Files.readAllBytes(
        new File(server.getDataDir(), "redirects.json").toPath()), "UTF-8")).getString("show");
    // Redirects aren't followed, so the Location header can be compared with the show entry of
    // redirects.json, with its ${base} replaced by the backend's base URL.
    HttpURLConnection asked = (HttpURLConnection) new URL(download.getStringExtra("url")).openConnection();
    asked.setInstanceFollowRedirects(false);
    assertEquals(sisterApp.replace("${base}", server.baseUrl()), asked.getHeaderField("Location"));
    assertFalse(prompt.isShowing());
  }

  @Test
  public void keyboardBroadcastsHideAndShowTabBar() throws Exception {
    foreground(FLOAT_SCREEN);
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    // With only the float screen in front, the service brings the tab bar up without the screen
    // being built.
    await(() -> FloatWindowManager.tabWindow != null);
    // Each broadcast is followed by await, since the tab bar changes only after its receiver runs.
    app.sendBroadcast(new Intent(FloatWindowManager.actionKeyboardShow));
    await(() -> FloatWindowManager.tabWindow == null);
    app.sendBroadcast(new Intent(FloatWindowManager.actionKeyboardHide));
    await(() -> FloatWindowManager.tabWindow != null);
  }

  @Test
  public void exitRemovesTabBarAndOtherHostClosesFloatScreen() throws Exception {
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    MainActivityFloat screen = openFloatScreen(new Intent().setComponent(FLOAT_SCREEN).putExtra("float_src", "weixin"));
    await(() -> FloatWindowManager.tabWindow != null);
    View tab = FloatWindowManager.tabWindow;
    // The exit button removes the tab bar window and finishes the screen.
    screen.findViewById(R.id.exit_button).performClick();
    AppRun.idle(10);
    assertFalse(windows().contains(tab));
    assertTrue(screen.isFinishing());

    MainActivityFloat again = openFloatScreen(new Intent().setComponent(FLOAT_SCREEN).putExtra("float_src", "weixin"));
    // actionBubble, broadcast while a second float screen is open, makes that screen finish too.
    app.sendBroadcast(new Intent(FloatWindowManager.actionBubble));
    AppRun.idle(10);
    assertTrue(again.isFinishing());
  }

  @Test
  public void allowedFileSetToFalseKeepsServiceOff() throws Exception {
    foreground(WECHAT);
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    await(() -> FloatWindowManager.smallWindow != null);
    // Writes a serialized Boolean.FALSE into floatwindow.allowed in external storage.
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
        Environment.getExternalStorageDirectory() + "/floatwindow.allowed"))) {
      out.writeObject(Boolean.FALSE);
    }
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    AppRun.idle(10);
    // With the flag false, the boot broadcast starts no service, the running one is stopped and
    // the icon is gone.
    assertNull(nextStartedService());
    assertEquals(FloatWindowService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertNull(FloatWindowManager.smallWindow);
  }

  @Test
  public void newerBannerFlagSwitchesIconUntilTapped() throws Exception {
    foreground(WECHAT);
    FloatWindowService.startFloatWindow(app);
    runStartedService();
    // Waits until the latest banner flag, 1, is stored; 1 against the default last-seen flag of 0
    // gives floaticon2.
    await(() -> prefs().getInt("latest_smallwindow_flag", 0) == 1 && FloatWindowManager.smallWindow != null);
    assertEquals(R$drawable.floaticon2, iconRes());
    tap(FloatWindowManager.smallWindow);
    // Tapping stores the latest flag as the last-seen one, so both flags are now 1.
    assertEquals(1, prefs().getInt("last_smallwindow_flag", 0));
    // the next icon, once its banner flag is read again, is the plain one
    server.clearRequestLog();
    // The request log is cleared first, so only a float.json fetch made after the tap satisfies
    // the wait.
    await(() -> FloatWindowManager.smallWindow != null && server.getRequestLog().toString().contains("float.json"));
    // The sleep and idle give the poll time to rebuild the icon after that fetch before its
    // drawable is read.
    Thread.sleep(200);
    AppRun.idle(10);
    assertEquals(R$drawable.floaticon, iconRes());
  }

  @Test
  public void noticeOnMiuiHomeOpensAppDetails() throws Exception {
    // A default home activity in the com.miui.home package is registered for ACTION_MAIN with
    // CATEGORY_HOME, the launcher this notice case is built around.
    ResolveInfo home = new ResolveInfo();
    home.activityInfo = new ActivityInfo();
    home.activityInfo.packageName = "com.miui.home";
    home.activityInfo.name = "com.miui.home.launcher.Launcher";
    home.isDefault = true;
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    // noticeShown is static; setting it to false lets the notice appear in this test.
    FloatWindowManager.noticeShown = false;
    openFloatScreen(new Intent().setComponent(FLOAT_SCREEN).putExtra("float_src", "weixin"));
    View goNow = null;
    // The go-now button is taken from the first shown dialog that has one.
    for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
      goNow = goNow != null ? goNow : d.findViewById(R$id.btn_go_now);
    }
    goNow.performClick();
    assertTrue(prefs().getBoolean("float_notice_showed", false));
    // The started activity's data, package:com.norromex.bubble, addresses this app's details page.
    assertEquals("package:com.norromex.bubble", shadowOf(app).getNextStartedActivity().getDataString());
  }
}
