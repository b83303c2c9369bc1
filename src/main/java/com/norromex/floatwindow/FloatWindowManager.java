/*
 * Holds process-wide state for two overlay windows, a small floating icon and a bottom tab bar, as
 * static fields, and attaches or removes them through one cached WindowManager. The show and hide
 * methods set and clear smallWindow and tabWindow, and a null field means that window is not
 * attached, which the isShowing checks read. Fixed tables map the four host names to package
 * names, activity class names, indices, titles, install texts and redirect URLs, and the
 * foreground checks match the top running task against those tables. The icon position and a last
 * package name persist as serialized objects in files under external storage, and every I/O error
 * is swallowed.
 */
package com.norromex.floatwindow;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

public class FloatWindowManager
{
    /**
     * Prefix for the four per-host show actions and the tab and smallview actions; the install and
     * keyboard actions are built without it.
     */
    public static String actionPrefix;
    public static String actionShow;
    public static String actionShowSound;
    public static String actionXuan;
    public static String actionBubble;
    public static String actionTab;
    public static String actionSmallView;
    public static String actionInstall;
    public static String actionKeyboardShow;
    public static String actionKeyboardHide;
    /**
     * Starts at -1 and is handed to setIconSelected each time a tab window is created.
     */
    public static int currentTab;
    public static String floatSource;

    /**
     * Filled lazily by getWindowManager from whichever context calls first, then reused for every
     * later call.
     */
    private static WindowManager windowManager = null;
    /**
     * Guards showNoticeIfNeeded; once set true, nothing in this class resets it.
     */
    public static boolean noticeShown = false;


    static
    {
        FloatWindowManager.actionPrefix = "com.norromex.killwindow_";
        FloatWindowManager.actionShow = FloatWindowManager.actionPrefix
                + "show";
        FloatWindowManager.actionShowSound = FloatWindowManager.actionPrefix
                + "showsound";
        FloatWindowManager.actionXuan = FloatWindowManager.actionPrefix
                + "xuan";
        FloatWindowManager.actionBubble = FloatWindowManager.actionPrefix
                + "bubble";
        FloatWindowManager.actionTab = FloatWindowManager.actionPrefix + "tab";
        FloatWindowManager.actionSmallView = FloatWindowManager.actionPrefix
                + "smallview";
        FloatWindowManager.actionInstall = "com.norromex.showwindow_install";
        FloatWindowManager.actionKeyboardShow =
                "com.norromex.floatwindow_keyboard.show";
        FloatWindowManager.actionKeyboardHide =
                "com.norromex.floatwindow_keyboard.hide";
        FloatWindowManager.currentTab = -1;
        FloatWindowManager.floatSource = "";
    }

    /**
     * Returns null on any failure (missing file, another stored type, an array shorter than two),
     * and showSmallWindow treats null as "use the default placement".
     */
    public static Point loadPosition()
    {
        Point point = null;
        try
        {
            // A wrong stored type raises ClassCastException and a short array raises an index
            // error; both are caught by the Throwable handler.
            Integer[] position =
                    (Integer[]) SerializationUtil
                            .readObjectFile(Environment
                                    .getExternalStorageDirectory()
                                    + "/floatwindow.pos");
            point = new Point(position[0], position[1]);
        } catch (Throwable e)
        {
        }
        return point;
    }

    /**
     * Stores the pair as an Integer array that loadPosition reads back with x first; if the write
     * fails, the old file or no file remains.
     */
    public static void savePosition(int newX, int newY)
    {
        Integer[] position = new Integer[]
        { newX, newY };
        try
        {
            SerializationUtil.writeObjectFile(Environment
                    .getExternalStorageDirectory() + "/floatwindow.pos",
                    position);
        } catch (Throwable e)
        {
        }
    }

    /**
     * Writes the name to its own file under external storage; failures leave no trace.
     */
    public static void saveLastPackage(String packageName)
    {
        try
        {
            SerializationUtil.writeObjectFile(Environment
                    .getExternalStorageDirectory() + "/floatwindow.lst",
                    packageName);
        } catch (Throwable e)
        {
        }
    }

    /**
     * Returns null when the file is missing or unreadable, or when it holds a type other than
     * String.
     */
    public static String loadLastPackage()
    {
        String packageName = null;
        try
        {
            packageName = (String) SerializationUtil.readObjectFile(Environment
                    .getExternalStorageDirectory() + "/floatwindow.lst");
        } catch (Throwable e)
        {
        }
        return packageName;
    }

    /**
     * Matches host names ignoring case; any other name yields an empty string, and a null host
     * throws, because equalsIgnoreCase is called on it.
     */
    public static String tabTitleFor(String host)
    {
        String retText = "";
        if (host.equalsIgnoreCase("show"))
        {
            retText = "表情大全";
        } else if (host.equalsIgnoreCase("showsound"))
        {
            retText = "语音表情";
        } else if (host.equalsIgnoreCase("xuan"))
        {
            retText = "炫字体";
        } else if (host.equalsIgnoreCase("bubble"))
        {
            retText = "聊天泡泡";
        }
        return retText;
    }

    /**
     * Checks four host packages in a fixed priority order, each against its own minimum
     * versionCode (48, 30, 20, 10), and returns the first one that qualifies; otherwise it returns
     * this app's own package name. For example, with the first package at versionCode 47 and the
     * second at 30, the second is returned.
     */
    public static String resolveInstalledHost(Context context)
    {
        String installedHost;
        try
        {
            installedHost = "com.norromex.show";
            if(context.getPackageManager().getPackageInfo(
                    installedHost, 0).versionCode >= 48)
            {
                return installedHost;
            }
        } catch (NameNotFoundException e)
        {
            // Only this first lookup logs a missing package; the three below stay silent.
            e.printStackTrace();
        }
        try
        {
            installedHost = "com.norromex.showsound";
            if(context.getPackageManager().getPackageInfo(
                    installedHost, 0).versionCode >= 30)
            {
                return installedHost;
            }
        } catch (NameNotFoundException e)
        {
        }
        try
        {
            installedHost = "com.norromex.xuan";
            if(context.getPackageManager().getPackageInfo(
                    installedHost, 0).versionCode >= 20)
            {
                return installedHost;
            }
        } catch (NameNotFoundException e)
        {
        }
        try
        {
            installedHost = "com.norromex.bubble";
            if(context.getPackageManager().getPackageInfo(
                    installedHost, 0).versionCode >= 10)
            {
                return installedHost;
            }
        } catch (NameNotFoundException e)
        {
        }
        // This fallback is what HostCheckReceiver compares against to decide that no other host
        // outranks this app.
        installedHost = context.getPackageName();
        return installedHost;
    }

    /**
     * All four known hosts get the same text; an unknown host gets an empty string.
     */
    public static String getInstallMessage(String host)
    {
        String retText = "";
        if (host.equalsIgnoreCase("show"))
        {
            retText = "安装表情大全最新版本后，您就可以使用这个功能了。\n安装包大小:7.0M";
        } else if (host.equalsIgnoreCase("showsound"))
        {
            retText = "安装表情大全最新版本后，您就可以使用这个功能了。\n安装包大小:7.0M";
        } else if (host.equalsIgnoreCase("xuan"))
        {

            retText = "安装表情大全最新版本后，您就可以使用这个功能了。\n安装包大小:7.0M";
        } else if (host.equalsIgnoreCase("bubble"))
        {

            retText = "安装表情大全最新版本后，您就可以使用这个功能了。\n安装包大小:7.0M";
        }
        return retText;
    }

    /**
     * The four URLs differ only in the f parameter, which repeats the host name; an unknown host
     * gets an empty string.
     */
    public static String getRedirectUrl(String host)
    {
        String retText = "";
        if (host.equalsIgnoreCase("show"))
        {
            retText = "http://redirect.example/service/redirect/query?p=com.norromex.floatwindow&pt=android&f=show";
        } else if (host.equalsIgnoreCase("showsound"))
        {
            retText = "http://redirect.example/service/redirect/query?p=com.norromex.floatwindow&pt=android&f=showsound";
        } else if (host.equalsIgnoreCase("xuan"))
        {
            retText = "http://redirect.example/service/redirect/query?p=com.norromex.floatwindow&pt=android&f=xuan";
        } else if (host.equalsIgnoreCase("bubble"))
        {
            retText = "http://redirect.example/service/redirect/query?p=com.norromex.floatwindow&pt=android&f=bubble";
        }
        return retText;
    }

    /**
     * Returns true only when this call actually shows the dialog. That needs three things: this is
     * the first call since the class loaded, FloatWindowService.hasMiuiHome is true, and the
     * stored flag is still false. The flag is set only when the dialog's button is clicked.
     */
    public static boolean showNoticeIfNeeded(Context context)
    {
        boolean retVal = false;
        if (!noticeShown)
        {
            // Set before the checks, so later calls return false even when this call shows
            // nothing.
            noticeShown = true;
            boolean noticeShowed =
                    PreferenceManager
                            .getDefaultSharedPreferences(context)
                            .getBoolean(
                                    "float_notice_showed",
                                    false);
            if (FloatWindowService.hasMiuiHome(context)
                    && !noticeShowed)
            {
                AlertDialog dlgAlert = new AlertDialog.Builder(context)
                        .create();
                // The dialog is not cancelable, so the button handler, which cancels it, is the
                // way to close it.
                dlgAlert.setCancelable(false);
                // show() runs before setContentView because the dialog builds its own content when
                // first shown; a layout set afterward replaces that content.
                dlgAlert.show();
                Window window = dlgAlert.getWindow();
                window.setContentView(R$layout.alert_float_window_notice);
                Button goNow = (Button) window.findViewById(R$id.btn_go_now);
                goNow.setOnClickListener(new NoticeButtonListener(context,
                        dlgAlert));
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Looks only at the top task and returns a short tag for either of the two listed chat
     * packages. It returns an empty string for anything else, including an empty task list, so
     * callers can call length() without a null check.
     */
    public static String getForegroundApp(Context context)
    {
        String fgApp = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.isEmpty())
            return "";
        String packageName = taskInfo.get(0).topActivity.getPackageName();
        if (packageName != null
                && packageName.equalsIgnoreCase("com.tencent.mm"))
        {
            fgApp = "weixin";
        } else if (packageName != null
                && packageName.equalsIgnoreCase("com.tencent.mobileqq"))
        {
            fgApp = "qq";
        } else
        {
            fgApp = "";
        }
        return fgApp;
    }

    /**
     * Compares the top activity's full class name, ignoring case, against the four host activity
     * names, and returns the matching host name or an empty string.
     */
    public static String getForegroundHost(Context context)
    {
        String fgHost = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.isEmpty())
            return "";
        String activityName = taskInfo.get(0).topActivity.getClassName();
        if (activityName != null
                && activityName.equalsIgnoreCase(getShowActivityName()))
        {
            fgHost = "show";
        } else if (activityName != null
                && activityName.equalsIgnoreCase(getShowSoundActivityName()))
        {
            fgHost = "showsound";
        } else if (activityName != null
                && activityName.equalsIgnoreCase(getXuanActivityName()))
        {
            fgHost = "xuan";
        } else if (activityName != null
                && activityName.equalsIgnoreCase(getBubbleActivityName()))
        {
            fgHost = "bubble";
        } else
        {
            fgHost = "";
        }
        return fgHost;
    }

    public static String getShowActivityName()
    {
        return "com.norromex.show.HomeViewFloat";
    }

    public static String getShowSoundActivityName()
    {
        return "com.norromex.showsound.HomeViewFloat";
    }

    public static String getXuanActivityName()
    {
        return "com.norromex.xuan.HomeViewFloat";
    }

    public static String getBubbleActivityName()
    {
        return "com.norromex.bubble.UI.MainActivityFloat";
    }

    /**
     * Case-insensitive and returns an empty string for unknown hosts, unlike getHostPackageName,
     * which matches exactly and throws.
     */
    public static String getHostPackage(String host)
    {
        String retPackage = "";
        if (host.equalsIgnoreCase("show"))
        {
            retPackage = "com.norromex.show";
        } else if (host.equalsIgnoreCase("showsound"))
        {
            retPackage = "com.norromex.showsound";
        } else if (host.equalsIgnoreCase("xuan"))
        {
            retPackage = "com.norromex.xuan";
        } else if (host.equalsIgnoreCase("bubble"))
        {
            retPackage = "com.norromex.bubble";
        }
        return retPackage;
    }

    /**
     * Null means the small window is not attached; isSmallWindowShowing and BannerFetchTask both
     * read this field.
     */
    public static FloatWindowSmallView smallWindow;
    /**
     * Created on the first show and kept after hide, so this class sets x and y from the saved
     * position only once per process.
     */
    public static LayoutParams smallLayoutParams;

    public static FloatWindowTabView tabWindow;
    public static LayoutParams tabLayoutParams;

    /**
     * On API 9 and above, uses the standard application-details action with a package URI. Below
     * that, it opens the settings activity directly, with an extra key that is "pkg" on API 8 and
     * the longer name on earlier releases.
     */
    public static void openAppDetails(Context context, String packageName)
    {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD)
        { // 2.3 and above
            intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else
        { // below 2.3
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing if a small window is already attached. With no saved position, it starts at x
     * equal to the screen width and y at a third of the height; for example, 720x1280 gives x 720,
     * y 426.
     */
    public static void showSmallWindow(Context context)
    {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // Read on every call but used only when the layout params are first created.
        Point position = loadPosition();
        if (smallWindow == null)
        {
            smallWindow = new FloatWindowSmallView(context);
            if (smallLayoutParams == null)
            {
                smallLayoutParams = new LayoutParams();
                // TYPE_PHONE windows need the system alert window permission; without it, addView
                // fails.
                smallLayoutParams.type = LayoutParams.TYPE_PHONE;
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // These flags let touches outside the icon reach the app beneath and keep key
                // focus away from the overlay.
                smallLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE;
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatWindowSmallView.viewWidth;
                smallLayoutParams.height = FloatWindowSmallView.viewHeight;
                smallLayoutParams.x = position != null ? position.x
                        : screenWidth;
                smallLayoutParams.y = position != null ? position.y
                        : screenHeight / 3;
            }
            smallWindow.setParams(smallLayoutParams);
            wm.addView(smallWindow, smallLayoutParams);
        }
    }

    /**
     * Removes the view and clears the field, so the next show builds a new view but reuses the
     * kept layout params.
     */
    public static void hideSmallWindow(Context context)
    {
        if (smallWindow != null)
        {
            WindowManager wm = getWindowManager(context);
            wm.removeView(smallWindow);
            smallWindow = null;
        }
    }

    /**
     * Does nothing if a tab window is attached. The bar is anchored at the bottom-left: y is the
     * screen height minus the bar height, so a 1280 screen and a 100 bar give y 1180.
     */
    public static void showTabWindow(Context context)
    {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (tabWindow == null)
        {
            tabWindow = new FloatWindowTabView(context);
            if (tabLayoutParams == null)
            {
                tabLayoutParams = new LayoutParams();
                tabLayoutParams.type = LayoutParams.TYPE_PHONE;
                tabLayoutParams.format = PixelFormat.RGBA_8888;
                tabLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE;
                tabLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                tabLayoutParams.width = FloatWindowTabView.viewWidth;
                tabLayoutParams.height = FloatWindowTabView.viewHeight;
                tabLayoutParams.x = 0;
                tabLayoutParams.y = screenHeight
                        - FloatWindowTabView.viewHeight;
            }
            tabWindow.setParams(tabLayoutParams);
            wm.addView(tabWindow, tabLayoutParams);
            // Runs after addView so the new view reflects currentTab; the log line below records
            // that value at error level on every creation.
            tabWindow.setIconSelected(currentTab);
            Log.e("currentTab=", currentTab + "");
        }
    }

    public static void hideTabWindow(Context context)
    {
        if (tabWindow != null)
        {
            WindowManager wm = getWindowManager(context);
            wm.removeView(tabWindow);
            tabWindow = null;
        }
    }

    public static boolean isSmallWindowShowing()
    {
        return smallWindow != null;
    }

    public static boolean isTabWindowShowing()
    {
        return tabWindow != null;
    }

    /**
     * Matches exactly, case included; any other name, and a null name, ends in a
     * NullPointerException, the first with the message shown.
     */
    public static String getHostPackageName(String hostName)
    {
        String retVal = "";
        if (hostName.compareTo("show") == 0)
        {
            retVal = "com.norromex.show";
        } else if (hostName.compareTo("showsound") == 0)
        {
            retVal = "com.norromex.showsound";
        } else if (hostName.compareTo("xuan") == 0)
        {
            retVal = "com.norromex.xuan";
        } else if (hostName.compareTo("bubble") == 0)
        {
            retVal = "com.norromex.bubble";
        } else
        {
            throw new NullPointerException("不支持的Host应用");
        }
        return retVal;
    }

    /**
     * Maps a full package name to its activity via the four getters; an unknown package throws the
     * same NullPointerException.
     */
    public static String getHostActivity(String hostPackage)
    {
        String retVal = "";
        if (hostPackage.compareTo("com.norromex.show") == 0)
        {
            retVal = getShowActivityName();
        } else if (hostPackage.compareTo("com.norromex.showsound") == 0)
        {
            retVal = getShowSoundActivityName();
        } else if (hostPackage.compareTo("com.norromex.xuan") == 0)
        {
            retVal = getXuanActivityName();
        } else if (hostPackage.compareTo("com.norromex.bubble") == 0)
        {
            retVal = getBubbleActivityName();
        } else
        {
            throw new NullPointerException("不支持的Host应用");
        }
        return retVal;
    }

    /**
     * Indices 0 to 3 follow the same order as resolveInstalledHost's priority and as the
     * broadcasts in sendHostShowBroadcasts.
     */
    public static int getHostIndex(String hostPackage)
    {
        int retVal = 0;
        if (hostPackage.compareTo("com.norromex.show") == 0)
        {
            retVal = 0;
        } else if (hostPackage.compareTo("com.norromex.showsound") == 0)
        {
            retVal = 1;
        } else if (hostPackage.compareTo("com.norromex.xuan") == 0)
        {
            retVal = 2;
        } else if (hostPackage.compareTo("com.norromex.bubble") == 0)
        {
            retVal = 3;
        } else
        {
            throw new NullPointerException("不支持的Host应用");
        }
        return retVal;
    }

    /**
     * The first caller's context supplies the service; later contexts are ignored.
     */
    private static WindowManager getWindowManager(Context context)
    {
        if (windowManager == null)
        {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Sends the show action of every host except the one matching this app's own index. For
     * example, running as the second host (index 1) sends the show, xuan and bubble actions. If
     * this app's package is not one of the four, getHostIndex throws and nothing is sent.
     */
    public static void sendHostShowBroadcasts(Context context)
    {
        String selfPackName = context.getApplicationInfo().packageName;
        int hostIndex = FloatWindowManager.getHostIndex(selfPackName);
        if(hostIndex != 0)
        {
            context.sendBroadcast(new Intent(FloatWindowManager.actionShow));
        }
        if(hostIndex != 1)
        {
            context.sendBroadcast(new Intent(FloatWindowManager.actionShowSound));
        }
        if(hostIndex != 2)
        {
            context.sendBroadcast(new Intent(FloatWindowManager.actionXuan));
        }
        if(hostIndex != 3)
        {
            context.sendBroadcast(new Intent(FloatWindowManager.actionBubble));
        }
    }
}
