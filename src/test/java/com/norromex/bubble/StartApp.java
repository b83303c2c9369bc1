package com.norromex.bubble;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, and no more: starts the manifest's launcher activity as Robolectric does,
 * runs the main looper past the splash, prints the visible views and saves a screenshot.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Activity activity = AppRun.start(AppRun.launcherIntent()).get();

    View root = activity.getWindow().getDecorView();
    print(activity, root, "");
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: target/screen.png");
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
