package com.norromex.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its host does: the manifest's launcher activity, past the 2 s splash. */
public final class AppRun {
  private AppRun() {
  }

  public static Intent launcherIntent() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
  }

  public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // the device's storage has room (Robolectric reports 0 bytes free unless told)
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 65536, 32768, 32768);
    if (!String.valueOf(com.norromex.utility.AppStorage.updateCheckUrl).startsWith("http://127.0.0.1")) {
      // a test without the backend stand-in: the backend URLs point at a closed loopback port
      int closed;
      try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
        closed = socket.getLocalPort();
      }
      com.norromex.utility.AppStorage.configUrl = com.norromex.utility.AppStorage.onlineDataUrl =
          com.norromex.utility.AppStorage.updateCheckUrl = "http://127.0.0.1:" + closed + "/query";
    }
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launcherIntent(), 0).get(0);
    Class<? extends Activity> cls =
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller =
        Robolectric.buildActivity(cls, intent).setup();
    idle(2500);
    return controller;
  }

  /**
   * Clears the app's process-wide singletons, which outlive one test's Application in the shared
   * sandbox (prefs, observers, remote config, the recommend flag, the WeChat request code, the
   * offer wall's points).
   */
  public static void reset() throws Exception {
    ReflectionHelpers.setStaticField(Class.forName("com.norromex.utility.PrefsHelper"), "instance", null);
    ReflectionHelpers.setStaticField(Class.forName("com.norromex.utility.NotificationCenter"), "instance", null);
    ReflectionHelpers.setStaticField(Class.forName("com.norromex.utility.RemoteConfig"), "instance", null);
    ReflectionHelpers.setStaticField(Class.forName("com.norromex.app.AppDelegateBase"), "recommendShown", false);
    com.norromex.utility.WeChat.WeChatShareHelper.getInstance().pendingRequestCode = 0;
    com.tencent.mm.sdk.openapi.IWXAPI.sent.clear();
    com.norromex.bubble.model.ThemeStorage.freeInstance();
    com.renbezo.WallLauncher.setPointsForTest(0);
  }

  /**
   * Starts the backend stand-in and points the app at it by its settings; the app's AsyncTasks run
   * at once, so a resume has fetched the config when it returns.
   */
  public static com.norromex.backend.BackendServer backend() throws Exception {
    com.norromex.backend.BackendServer server = new com.norromex.backend.BackendServer();
    server.start(0);
    com.norromex.utility.AppStorage.configUrl = com.norromex.utility.AppStorage.onlineDataUrl =
        com.norromex.utility.AppStorage.updateCheckUrl = server.queryUrl();
    org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    return server;
  }

  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
