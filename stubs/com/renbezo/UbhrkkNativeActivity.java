package com.renbezo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the offer wall SDK's activity: only the main-thread handler that ProgressTimerTask
 * posts to (what 0 = progress, what 1 = done); the stand-in ignores those messages.
 */
public class UbhrkkNativeActivity extends Activity {
    final Handler handler = new Handler(Looper.getMainLooper());
}
