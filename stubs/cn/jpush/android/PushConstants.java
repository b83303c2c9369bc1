/*
 * Stand-in for the push SDK's settings holder (cn.jpush.android): the default file name a required
 * message falls back to (hidden in the SDK, so blank here), the channel, the package the SDK was
 * started for (set by the facade JPushInterface at init), and whether the check for instrumented
 * activities is off.
 */
package cn.jpush.android;

public final class PushConstants {

    public static final String DEFAULT_FILE_NAME = "";

    public static String channel;

    public static String packageName;

    public static boolean activityCheckDisabled;

    private PushConstants() {
    }
}
