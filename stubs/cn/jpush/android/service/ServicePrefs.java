/*
 * Stand-in for the push service's settings (cn.jpush.android.service), a preferences file of the
 * service's own; the part reads the app key from it.
 */
package cn.jpush.android.service;

import android.content.Context;

public final class ServicePrefs {

    private ServicePrefs() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(ServicePrefs.class.getName(), Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
