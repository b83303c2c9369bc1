/*
 * Reports analytics events carrying up to three key/value attributes, and starts the expand
 * animation once a view has been laid out.
 */
package com.norromex.utility;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class StatsUtils {
    public static void logEvent(Context ctx, String eventID, String key, String value){
        logEventWith3(ctx, eventID, key,  value, null, null, null, null);
    }

    public static void logEventWith2(Context ctx, String eventID, String key1, String value1, String key2, String value2){
        logEventWith3(ctx, eventID, key1, value1, key2, value2, null, null);
    }

    public static void logEventWith3(Context ctx, String eventID, String key1, String value1, String key2, String value2, String key3, String value3){
        Map map = new HashMap();
        // Pairs with a null key are skipped; if a key repeats, the later value is kept.
        if(key1 != null){
            map.put(key1, value1);
        }

        if(key2 != null){
            map.put(key2, value2);
        }

        if(key3 != null){
            map.put(key3, value3);
        }

        com.umeng.analytics.MobclickAgent.onEvent(ctx, eventID, map);
    }

    /**
     * Runs 100 ms later on the view's thread, measuring contentView at view's current width and
     * growing view to that measured height.
     */
    public static void expandAfterMeasure(View view,View contentView){
        view.postDelayed(new ExpandRunnable(contentView,view),100);
    }

}
