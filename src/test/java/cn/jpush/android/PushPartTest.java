/*
 * Robolectric checks of the push part, run inside the app. App start must launch PushService with
 * verbose logging, every compiled class under cn/jpush must load, and messages delivered as
 * service intents must reach the in-app view or a notification. Download paths are checked against
 * loopback ServerSockets on free ports, and each waits with a bound so that a missing request or a
 * spinning call fails instead of hanging. Service background work is awaited through
 * PushService.awaitIdle, up to 20000 ms each time.
 */
package cn.jpush.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import cn.jpush.android.cache.InAppMessageView;
import cn.jpush.android.cache.PushAction;
import cn.jpush.android.cache.PushInfo;
import cn.jpush.android.codec.HttpUtil;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.ZipCodec;
import cn.jpush.android.service.PushService;
import cn.jpush.android.ui.PushActivity;

import com.norromex.bubble.AppRun;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.Deflater;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushPartTest {

  /** A message as the push server delivers it; its keys are the part's (blank) hidden names. */
  static Intent message(Application app, String id, String kind, String inner) throws Exception {
    // The content is nested two JSON levels deep: the inner object holds the text, and the outer
    // object holds the serialized inner object under the same key. The kind is passed as given, so
    // the in-app case passes null.
    String content = new JSONObject().put("", inner).toString();
    return new Intent(app, PushService.class)
        .putExtra(PushService.EXTRA_MESSAGE, new JSONObject().put("", content).toString())
        .putExtra(PushService.EXTRA_MESSAGE_ID, id)
        .putExtra(PushService.EXTRA_KIND, kind);
  }

  @Test
  public void appStartsThePushServiceInDebugModeAndScreensStartAndStop() throws Exception {
    // Starting the launcher must set the service log level to VERBOSE, and the first service the
    // app starts must be PushService.
    ActivityController<?> main = AppRun.start(AppRun.launcherIntent());
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(Log.VERBOSE, PushService.logLevel);
    assertEquals(PushService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    // The screen goes through pause and stop. Nothing is asserted on this path except that it runs
    // without throwing.
    main.pause().stop();

    // A fresh service is created directly. Its background work gets up to 20000 ms, after which
    // deviceId must be set.
    Robolectric.buildService(PushService.class).create();
    assertTrue(PushService.awaitIdle(20000));
    assertNotNull(PushService.deviceId);
  }

  @Test
  public void everyClassOfThePartLoads() throws Exception {
    // Reads the compiled classes from target/classes. A relative path such as
    // cn/jpush/android/A.class becomes the name cn.jpush.android.A.
    Path root = Paths.get("target/classes");
    List<String> names;
    try (java.util.stream.Stream<Path> files = Files.walk(root.resolve("cn/jpush"))) {
      names = files.filter(p -> p.toString().endsWith(".class"))
          .map(p -> root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", ""))
          .collect(Collectors.toList());
    }
    for (String name : names) {
      // Class.forName also runs static initializers, so any class whose initializer throws fails
      // the check.
      Class.forName(name);
    }
    // Without this count, an empty or wrong directory would pass the loop with nothing loaded.
    assertTrue(names.size() > 50);
  }

  @Test
  public void inAppMessageReachesItsViewAndBannerItsNotification() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String rich = new JSONObject().put("", "x").toString();
    // A null kind takes the in-app path. startCommand(0, 1) delivers the intent with flags 0 and
    // start id 1.
    Robolectric.buildService(PushService.class, message(app, "m1", null, rich)).create().startCommand(0, 1);
    assertTrue(PushService.awaitIdle(20000));
    Intent shown = null;
    // The activity may be started after the service goes idle. Polls up to 200 times at 50 ms,
    // about 10 s in all, and stops waiting once one is found.
    for (int i = 0; i < 200 && shown == null; i++) {
      shown = shadowOf(app).getNextStartedActivity();
      Thread.sleep(shown == null ? 50 : 0);
    }
    assertEquals(PushActivity.class.getName(), shown.getComponent().getClassName());
    // setup runs create, start and resume so the content view exists. Its first child must be the
    // in-app message view.
    PushActivity activity = Robolectric.buildActivity(PushActivity.class, shown).setup().get();
    assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
        instanceof InAppMessageView);

    // Using PushAction's class name as the kind takes the banner path, which must post at least
    // one notification.
    Robolectric.buildService(PushService.class, message(app, "b1", PushAction.class.getName(), "1"))
        .create().startCommand(0, 1);
    assertTrue(PushService.awaitIdle(20000));
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
  }

  @Test
  public void contentDownloadAsksTheServerForThePage() throws Exception {
    // Port 0 picks a free port. The accept timeout of 20000 ms turns a request that never comes
    // into a failure.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      server.setSoTimeout(20000);
      PushInfo info = new PushInfo();
      info.msgId = "p1";
      info.url = "http://127.0.0.1:" + server.getLocalPort() + "/page.html";
      info.needDownload = true;
      info.showFlag = "1";
      info.showType = 0;
      // With needDownload set, onPrepare must request the URL's path. Only the request line is
      // read and no reply is sent; the socket closes when the try block ends.
      info.onPrepare(RuntimeEnvironment.getApplication());
      try (Socket client = server.accept()) {
        String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
        assertEquals("GET /page.html HTTP/1.1", request);
      }
    }
  }

  @Test
  public void notificationOnlyPageIsNotifiedOnce() throws Exception {
    AtomicInteger notified = new AtomicInteger();
    Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
      @Override
      public Object getSystemService(String name) {
        if (Context.NOTIFICATION_SERVICE.equals(name)) {
          notified.incrementAndGet();
        }
        return super.getSystemService(name);
      }
    };
    PushInfo info = new PushInfo();
    info.msgId = "n1";
    info.showType = 1;
    // Threads are recorded before onPrepare so that only the ones it starts are joined.
    Set<Thread> earlier = Thread.getAllStackTraces().keySet();
    info.onPrepare(context);
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      // Each new thread whose class is named DispatchThread gets up to 20000 ms to finish before
      // the count is read.
      if (thread.getClass().getSimpleName().equals("DispatchThread") && !earlier.contains(thread)) {
        thread.join(20000);
      }
    }
    // Exactly one lookup is expected: a notification-only page (showType 1) must not be notified
    // twice.
    assertEquals(1, notified.get());
  }

  @Test
  public void truncatedSliceDecompressesToNothingInsteadOfSpinning() throws Exception {
    // Builds the numbers 0 to 1999, each followed by a comma: 6890 digits plus 2000 commas, 8890
    // bytes. This compresses well within the 16384-byte buffer, so one deflate call holds the
    // whole stream.
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 2000; i++) {
      text.append(i).append(',');
    }
    Deflater deflater = new Deflater();
    deflater.setInput(text.toString().getBytes("UTF-8"));
    deflater.finish();
    byte[] packed = new byte[16384];
    // Half of the compressed length cuts the stream partway through, so its end marker is never
    // reached.
    int half = deflater.deflate(packed) / 2;
    deflater.end();
    String[] result = new String[1];
    // The call runs on a daemon thread, so a loop that never ends cannot keep the JVM alive. After
    // 10 s the thread must be done and the result must be an empty string.
    Thread thread = new Thread(() -> result[0] = ZipCodec.decompressSlice(packed, 0, half));
    thread.setDaemon(true);
    thread.start();
    thread.join(10000);
    assertFalse(thread.isAlive());
    assertEquals("", result[0]);
  }

  @Test
  public void batteryLevelIsReadWhileNotCharging() {
    Application app = RuntimeEnvironment.getApplication();
    // the action and the extra names are hidden (blank): the status under that name, 40, is not charging
    app.sendStickyBroadcast(new Intent("").putExtra("", 40));
    assertEquals(40, PushHelper.getBatteryLevel(app));
  }

  @Test
  public void downloadMakesTheAttemptsAskedAndKeepsABodyWithoutLength() throws Exception {
    AtomicInteger failed = new AtomicInteger();
    // A backlog of 8 lets repeated connections queue. Closing the server at the end of the try
    // makes accept throw, which ends the answering thread.
    try (ServerSocket server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
      // Answers connections one at a time. It reads the request line and drains headers up to the
      // blank line. A path containing /fail gets a 500 with an empty body and is counted. Any
      // other path gets a 200 with body chunk and no Content-Length, and the closed connection
      // marks where the body ends.
      Thread answering = new Thread(() -> {
        try {
          while (true) {
            try (Socket client = server.accept()) {
              BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
              String request = in.readLine();
              for (String line = request; line != null && !line.isEmpty(); line = in.readLine()) {
              }
              OutputStream out = client.getOutputStream();
              if (request.contains("/fail")) {
                failed.incrementAndGet();
                out.write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
              } else {
                out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\nchunk".getBytes("UTF-8"));
              }
              out.flush();
            }
          }
        } catch (Exception closed) {
        }
      });
      answering.setDaemon(true);
      answering.start();
      String base = "http://127.0.0.1:" + server.getLocalPort();

      // With these arguments a 500 answer yields null, and the counter shows the server was asked
      // exactly once.
      assertNull(HttpUtil.downloadBytes(base + "/fail", 1, 200L, 1));
      assertEquals(1, failed.get());
      // A 200 answer without a length must still return its whole body, read until the connection
      // closes.
      assertArrayEquals("chunk".getBytes("UTF-8"), HttpUtil.downloadBytes(base + "/ok", 1, 200L, 1));
    }
  }
}
