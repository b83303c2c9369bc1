package cn.jpush.android.codec;

import android.content.Context;
import android.content.SharedPreferences;

/** The part's own settings (device id, push window, quiet hours), in a preferences file of its own. */
public final class Prefs {

	private Prefs() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Prefs.class.getName(), Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
