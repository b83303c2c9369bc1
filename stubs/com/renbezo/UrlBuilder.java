package com.renbezo;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stand-in for the offer wall SDK's query-string helpers. */
final class UrlBuilder {
    private UrlBuilder() {
    }

    /** "k=v&k2=v2" (URL-encoded) to a map of Strings; null gives an empty map. */
    static HashMap parseParams(String s) {
        HashMap map = new HashMap();
        if (s == null) {
            return map;
        }
        String[] pairs = s.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].length() == 0) {
                continue;
            }
            int eq = pairs[i].indexOf('=');
            String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /** The map back to "k=v&k2=v2", keys and values URL-encoded. */
    static String joinParams(HashMap map) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(String.valueOf(entry.getKey()))).append('=')
                    .append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /** The parameters every wall request starts with: app key, package name, device id and name. */
    static String buildBaseUrl(Context context, String name) {
        return "app_key=" + encode(getAppKey(context))
                + "&pack_name=" + encode(context.getPackageName())
                + "&" + DeviceInfo.DEVICE_ID + "=" + encode(DeviceInfo.getDeviceId(context))
                + "&name=" + encode(name == null ? "" : name);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The key given to WallLauncher.init ("" before it). */
    static String getAppKey(Context context) {
        return WallLauncher.appKey;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        } catch (IllegalArgumentException ex) {
            return s;
        }
    }
}
