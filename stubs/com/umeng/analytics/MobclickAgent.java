package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent: sends nothing,
 * only logs each call under the tag "umeng".
 */
public class MobclickAgent {
    private static final String TAG = "umeng";

    private MobclickAgent() {
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    /** The call AppDelegateBase.attachActivity makes for each activity. */
    public static void c(Context context) {
        Log.d(TAG, "c " + name(context));
    }

    public static void onEvent(Context context, String eventId, Map map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
