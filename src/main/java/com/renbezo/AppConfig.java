/*
 * Holds string key/value settings in one map that is filled from a parameter string by parse and
 * written back to that form by toString through UrlBuilder. Most getters cast the stored value to
 * String. The width, height, density and port getters convert it to int. put is the only method
 * here that changes single entries. The int, long and TokenStore fields are separate from the map
 * and are not part of what toString writes.
 */
package com.renbezo;

import java.util.HashMap;

final class AppConfig {
    int flags = 0;
    int level;
    long timestamp = 0L;
    int retries = 0;
    private HashMap values = new HashMap();
    TokenStore tokenStore;

    /**
     * The map from UrlBuilder.parseParams replaces the empty default, so the keys the getters can
     * find depend entirely on the input string.
     */
    static AppConfig parse(final String s) {
        final AppConfig appConfig = new AppConfig();
        appConfig.values = UrlBuilder.parseParams(s);
        return appConfig;
    }

    String getCategory() {
        return (String) this.values.get(DeviceInfo.CATEGORY);
    }

    // null values are stored as empty strings
    void put(final String key, String value) {
        if (value == null) {
            value = "";
        }
        // A second put for the same key overwrites the first, so the last value wins.
        this.values.put(key, value);
    }

    String getPackageName() {
        return (String) this.values.get("pack_name");
    }

    String getVersionName() {
        return (String) this.values.get(DeviceInfo.VERSION_NAME);
    }

    String getDeviceId() {
        return (String) this.values.get(DeviceInfo.DEVICE_ID);
    }

    String getRegion() {
        return (String) this.values.get(DeviceInfo.REGION);
    }

    String getLanguage() {
        return (String) this.values.get(DeviceInfo.LANGUAGE);
    }

    String getChannel() {
        return (String) this.values.get(DeviceInfo.CHANNEL);
    }

    String getBrand() {
        return (String) this.values.get(DeviceInfo.BRAND);
    }

    String getModel() {
        return (String) this.values.get(DeviceInfo.MODEL);
    }

    String getOsVersion() {
        return (String) this.values.get(DeviceInfo.OS_VERSION);
    }

    String getLocale() {
        return (String) this.values.get(DeviceInfo.LOCALE);
    }

    // 0 when the value is missing or not a number
    int getSdkLevel() {
        String s = (String) this.values.get(DeviceInfo.SDK_LEVEL);
        int sdkLevel = 0;
        if (s != null) {
            try {
                sdkLevel = Integer.parseInt(s);
            } catch (NumberFormatException ex) {
            }
        }
        return sdkLevel;
    }

    /**
     * A missing key hands null to Integer.parseInt, which throws NumberFormatException, as
     * non-numeric text does; getHeight, getDensity and getPort behave the same.
     */
    int getWidth() {
        return Integer.parseInt((String) this.values.get(DeviceInfo.WIDTH));
    }

    int getHeight() {
        return Integer.parseInt((String) this.values.get(DeviceInfo.HEIGHT));
    }

    int getDensity() {
        return Integer.parseInt((String) this.values.get(DeviceInfo.DENSITY));
    }

    String getCarrier() {
        return (String) this.values.get(DeviceInfo.CARRIER);
    }

    int getPort() {
        return Integer.parseInt((String) this.values.get(DeviceInfo.PORT));
    }

    String getHost() {
        return (String) this.values.get(DeviceInfo.HOST);
    }

    String getPath() {
        return (String) this.values.get(DeviceInfo.PATH);
    }

    String getScheme() {
        return (String) this.values.get(DeviceInfo.SCHEME);
    }

    @Override
    public String toString() {
        return UrlBuilder.joinParams(this.values);
    }

    String getQuery() {
        return (String) this.values.get(DeviceInfo.QUERY);
    }

    String getAppId() {
        return (String) this.values.get("app_id");
    }
}
