/*
 * Stand-in for the push SDK's wake lock holder (cn.jpush.android.service): one wake lock for the
 * process, set and read by PushHelper.acquireWakeLock and releaseWakeLock.
 */
package cn.jpush.android.service;

import android.os.PowerManager;

public final class WakeLockManager {

    private static final WakeLockManager INSTANCE = new WakeLockManager();

    private volatile PowerManager.WakeLock wakeLock;

    private WakeLockManager() {
    }

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }
}
