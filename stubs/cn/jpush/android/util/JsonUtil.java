/*
 * Stand-in for the push SDK's JSON helper (cn.jpush.android.util): a JSON array as a list of its
 * elements' strings (no array: an empty list).
 */
package cn.jpush.android.util;

import java.util.ArrayList;

import org.json.JSONArray;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
