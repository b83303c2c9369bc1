package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (ProGuard name {@code com.umeng.a.a}): sends nothing,
 * only logs each call under the tag "umeng".
 */
public class a {
    private static final String TAG = "umeng";

    private a() {
    }

    /** onPause. */
    public static void a(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    /** onResume. */
    public static void b(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    /** The call AppDelegateBase.attachActivity makes for each activity. */
    public static void c(Context context) {
        Log.d(TAG, "c " + name(context));
    }

    /** onEvent(context, eventId, map). */
    public static void a(Context context, String eventId, Map map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
