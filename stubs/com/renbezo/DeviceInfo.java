package com.renbezo;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the offer wall SDK's device info: parameter names and the device id. */
final class DeviceInfo {
    static final String CATEGORY = "category";
    static final String VERSION_NAME = "version_name";
    static final String DEVICE_ID = "device_id";
    static final String REGION = "region";
    static final String LANGUAGE = "language";
    static final String CHANNEL = "channel";
    static final String BRAND = "brand";
    static final String MODEL = "model";
    static final String OS_VERSION = "os_version";
    static final String LOCALE = "locale";
    static final String SDK_LEVEL = "sdk_level";
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    static final String DENSITY = "density";
    static final String CARRIER = "carrier";
    static final String PORT = "port";
    static final String HOST = "host";
    static final String PATH = "path";
    static final String SCHEME = "scheme";
    static final String QUERY = "query";
    /** The wall's token secret: none in this build. */
    static final String SECRET = "";

    private DeviceInfo() {
    }

    /** ANDROID_ID, or "" when there is none. */
    static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ex) {
            // no id
        }
        return id == null ? "" : id;
    }
}
