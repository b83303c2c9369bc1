package com.norromex.bubble.UI;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;

import com.norromex.backend.BackendServer;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.utility.AppStorage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen from the app's start, with the backend stand-in serving the remote config. The
 * app's singletons outlive a Robolectric test (the sandbox is reused), so each test drops them.
 */
final class MainRun {
  static final BackendServer server = new BackendServer();

  private MainRun() {
  }

  /** Fresh singletons, the backend's own data (or config, when given) and the app pointed at it. */
  static void fresh(String config) throws Exception {
    reset();
    server.stop();
    server.start(0);
    server.setOverride("config.json", config);
    AppStorage.configUrl = AppStorage.onlineDataUrl = AppStorage.updateCheckUrl = server.queryUrl();
  }

  /** Drops the singletons a test leaves behind (they hold its app's preferences and screens). */
  static void reset() throws Exception {
    AppRun.reset();
  }

  /** Starts MainActivity as AppRun does and waits until ConfigFetchTask has stored the config. */
  static MainActivity start(Intent intent) throws Exception {
    MainActivity activity = (MainActivity) AppRun.start(intent).get();
    for (int i = 0; i < 400 && !PreferenceManager.getDefaultSharedPreferences(
        RuntimeEnvironment.getApplication()).contains("marketOK"); i++) {
      Thread.sleep(25);
      AppRun.idle(10);
    }
    AppRun.idle(100);
    return activity;
  }

  /** Taps a theme's picture in the grid. */
  static void pick(MainActivityBase activity, String name) {
    GridView grid = activity.xuanSelectView;
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      if (name.equals(grid.getAdapter().getItem(i))) {
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.imagesLayout).performClick();
        return;
      }
    }
    throw new AssertionError("no theme " + name);
  }

  /** Types text (as a keyboard would replace it), taps send and, if the chooser opens, picks row. */
  static void send(MainActivityBase activity, String text, int row) {
    activity.editText.setText(text);
    AppRun.idle(600);
    activity.findViewById(R.id.send_btn).performClick();
    AppRun.idle(100);
    Dialog chooser = ShadowDialog.getLatestDialog();
    if (row >= 0) {
      assertTrue(chooser.isShowing());
      ((ListView) chooser.findViewById(R.id.content_list)).performItemClick(null, row, 0);
      AppRun.idle(100);
    }
  }

  /** Number of images in a GIF, walking its blocks. */
  static int gifFrames(byte[] g) {
    int p = 13 + ((g[10] & 0x80) != 0 ? 3 << ((g[10] & 7) + 1) : 0);
    int n = 0;
    while (g[p] != 0x3B) {
      if (g[p] == 0x2C) {
        n++;
        p += 11 + ((g[p + 9] & 0x80) != 0 ? 3 << ((g[p + 9] & 7) + 1) : 0);
      } else {
        p += 2;
      }
      while (g[p] != 0) {
        p += (g[p] & 0xFF) + 1;
      }
      p++;
    }
    return n;
  }
}
