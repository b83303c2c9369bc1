/*
 * Stand-in for the push SDK's facade (ProGuard name d), which the app calls: debug mode, init at
 * start, and each screen's start and stop. It returns at once and never throws.
 */
package cn.jpush.android.api;

import android.content.Context;

public class d {
    static boolean debug;

    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
