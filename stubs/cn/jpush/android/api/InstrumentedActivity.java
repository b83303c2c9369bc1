/*
 * Stand-in for the push SDK's base activity (cn.jpush.android.api): the SDK's setup check only asks
 * whether the launcher activity extends it.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
