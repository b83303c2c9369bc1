package com.norromex.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.backend.BackendServer;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, and no more: starts the backend stand-in and points the app at it (the
 * AppStorage URLs, the JVM's http proxy for the fixed http URLs), starts the manifest's launcher
 * activity as Robolectric does and runs the main looper past the splash, prints the dialogs of that
 * first run, starts the app again as a new process would, prints the visible views and saves a
 * screenshot.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    BackendServer server = AppRun.backend();
    String[] proxy = server.useAsHttpProxy();
    System.out.println("backend: " + server.baseUrl());
    // the first run fetches the remote config, the online themes and the update information
    ActivityController<? extends Activity> first = AppRun.start(AppRun.launcherIntent());
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof AlertDialog) {
        System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle()
            + " - " + shadowOf((AlertDialog) dialog).getMessage());
      }
    }
    first.pause().stop().destroy();
    // the next start, in a new process: the online themes that the first run saved are in the grid
    AppRun.reset();
    Activity activity = AppRun.start(AppRun.launcherIntent()).get();

    View root = activity.getWindow().getDecorView();
    print(activity, root, "");
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: target/screen.png");
    BackendServer.restoreHttpProxy(proxy);
    server.stop();
  }

  private static void print(Activity activity, View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String id = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "-";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(activity, group.getChildAt(i), indent + "  ");
      }
    }
  }
}
