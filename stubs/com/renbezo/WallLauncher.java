package com.renbezo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the offer wall SDK's entry point. No wall server is asked and no offers are shown.
 * The points balance starts at 0; only a test's own call to {@link #setPointsForTest(long)} changes
 * it, and {@link #spendPoints} takes points from it when there are enough. Listeners are called at
 * once, on the caller's thread.
 */
public final class WallLauncher {
    private static final String TAG = "WallLauncher";
    /** Currency name passed to PointsListener.onPointsReceived. */
    private static final String CURRENCY = "points";

    private static long points = 0;
    static String appKey = "";

    private WallLauncher() {
    }

    public static void init(Activity activity, String appKey) {
        WallLauncher.appKey = appKey == null ? "" : appKey;
        Log.d(TAG, "init");
    }

    public static void setActivityName(String name) {
    }

    public static void setServiceName(String name) {
    }

    /** Reports the current balance to the listener. */
    public static void queryPoints(Context context, PointsListener listener) {
        long balance;
        synchronized (WallLauncher.class) {
            balance = points;
        }
        if (listener != null) {
            listener.onPointsReceived(CURRENCY, balance);
        }
    }

    /** No wall to show: logs only. */
    public static void showOffers(Activity activity) {
        Log.d(TAG, "showOffers: no offer wall in this build");
    }

    /**
     * Takes amount points when amount is positive and the balance holds it, then reports
     * onSuccess(amount); otherwise takes nothing and reports onFailure.
     */
    public static void spendPoints(Context context, int amount, PointsCallback callback) {
        boolean ok;
        synchronized (WallLauncher.class) {
            ok = amount > 0 && points >= amount;
            if (ok) {
                points -= amount;
            }
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess(amount);
            } else {
                callback.onFailure(amount > 0 ? "not enough points" : "invalid amount");
            }
        }
    }

    /** For tests only: sets the points balance. Nothing in the app calls it. */
    public static synchronized void setPointsForTest(long balance) {
        points = balance;
    }
}
