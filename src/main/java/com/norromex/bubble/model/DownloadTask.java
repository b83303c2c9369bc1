/*
 * Downloads a theme's background images in the background, saves them into the bubble directory,
 * and then calls the theme's listener on the UI thread. downloadFrames works through indexes 0 to
 * bgCount-1 and builds each file name from baseName and the index. It stops at the first name that
 * resolves outside the directory, or at the first failed download.
 */
package com.norromex.bubble.model;

import android.os.AsyncTask;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.BubbleConfig;
import com.norromex.utility.FileUtils;

import java.io.File;
import java.io.IOException;

class DownloadTask extends AsyncTask<Void, Void, Boolean> {

	final ThemeLoadListener listener;
	final Theme theme;

	DownloadTask(Theme xuan, ThemeLoadListener theListener) {
		theme = xuan;
		listener = theListener;
	}

	@Override
  protected Boolean doInBackground(final Void... params) {
    return downloadFrames(params);
  }

	// can use UI thread here
	protected void onPostExecute(final Boolean success) {
		notifyFinished(success);
	}

  protected Boolean downloadFrames(final Void... params) {
    String frameName;
    String framePath;

    String bubbleDir = ((BubbleConfig) AppDelegate.getInstance().config).getBubbleDir();

    for (int i = 0; i < theme.bgCount; i++) {
      frameName = theme.baseName + "_" + i + ".png";
      framePath = bubbleDir + frameName;

      if (!isInsideDir(bubbleDir, framePath)) {
        return false;
      }

      Boolean ok = FileUtils.downloadFile(theme.urlBase + theme.baseName + "_" + i + ".png",
                                      framePath,
                                      null,
                                      null);
      if (!ok) {
        return false;
      }
    }

    return true;
  }

  /**
   * Both paths are made canonical, so ".." segments are resolved before they are compared. A null
   * dir counts as the empty path, and an IOException counts as outside.
   */
  private static boolean isInsideDir(String dir, String path) {
    try {
      String base = new File(dir == null ? "" : dir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      // Adding the separator stops a sibling such as /a/bubbles2/x from matching the base
      // /a/bubbles.
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
    }
    catch (IOException e) {
      return false;
    }
  }

	/**
	 * The listener gets only the theme; the success flag is not passed on.
	 */
	protected void notifyFinished(Boolean success) {
		if (listener != null) {
			listener.onThemeLoaded(theme);
		}
	}
}
