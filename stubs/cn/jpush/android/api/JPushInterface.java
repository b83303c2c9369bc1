/*
 * Stand-in for the push SDK's facade (the app calls it): setDebugMode (logs from VERBOSE up, else
 * from INFO up), init, called by the application at start and by each screen's onStart (records
 * the package and starts the push service, whose setup runs once per service), activityStopped
 * from each screen's onStop, which does nothing: the push server it would tell is not here. Each
 * returns at once and never throws.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.PushConstants;
import cn.jpush.android.service.PushService;

public class JPushInterface {

    public static void setDebugMode(boolean debugMode) {
        PushService.logLevel = debugMode ? Log.VERBOSE : Log.INFO;
    }

    public static void init(Context context) {
        try {
            if (context == null) {
                return;
            }
            Context app = context.getApplicationContext();
            if (app == null) {
                app = context;
            }
            PushConstants.packageName = app.getPackageName();
            app.startService(new Intent(app, PushService.class));
        } catch (Throwable e) {
            // the service can't be started now (for instance a background start refused): the next start tries again
        }
    }

    public static void activityStopped(Activity activity) {
    }
}
