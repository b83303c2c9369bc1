/*
 * Runs the background service behind the floating tab window. While started, a timer runs
 * WindowCheckTask against this service, and four broadcast receivers react to the tab-remove,
 * keyboard-show, keyboard-hide and small-view actions. Other components drive it through the
 * static helpers, which send those broadcasts and start the service in the resolved host package,
 * passing the current tab and the float source as extras. onStartCommand copies those extras into
 * FloatWindowManager's static state when it creates the timer. onDestroy cancels the timer, hides
 * a showing tab window and unregisters the receivers.
 */
package com.norromex.floatwindow;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {
	/**
	 * Reset to false whenever onStartCommand creates a new poll timer.
	 */
	boolean keyboardShown = false;
	Handler handler = new Handler();
	/**
	 * Each receiver is built with this service. onStartCommand unregisters and re-registers each
	 * one on every start, and onDestroy unregisters all four.
	 */
	private BroadcastReceiver tabRemoveReceiver = new TabRemoveReceiver(this);
	private BroadcastReceiver keyboardShowReceiver =  new KeyboardShowReceiver(this);
	private BroadcastReceiver keyboardHideReceiver =  new KeyboardHideReceiver(this);
	private BroadcastReceiver hostCheckReceiver =  new HostCheckReceiver(this);
	
	/**
	 * Reads a serialized Boolean from floatwindow.allowed at the external storage root. Any
	 * failure counts as allowed. A missing file also counts, because readBooleanFile returns null
	 * and unboxing it throws NullPointerException. Only a file holding false stops
	 * startFloatWindow.
	 */
	public static boolean isAllowedByFile(Context context)
	{
		try {
			return (Boolean)readBooleanFile(Environment.getExternalStorageDirectory() + "/floatwindow.allowed");
		}
		catch (Throwable ex)
		{
			return true;
		}
	}
	
	/**
	 * Returns null when no file exists at path. Otherwise it reads one object, and resolveClass
	 * rejects any stream class other than Boolean with InvalidClassException before that class is
	 * resolved.
	 */
	private static Object readBooleanFile(String path) throws IOException, ClassNotFoundException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = new FileInputStream(file);
		try {
			ObjectInputStream ois = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!Boolean.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			return ois.readObject();
		}
		finally {
			// Closed in finally so the file is released even when the stream header or
			// readObject throws.
			in.close();
		}
	}
	
	public static void sendKeyboardShowBroadcast(Context srcContext)
	{
		srcContext.sendBroadcast(new Intent(FloatWindowManager.actionKeyboardShow));
	}
	
	public static void sendKeyboardHideBroadcast(Context srcContext)
	{
		srcContext.sendBroadcast(new Intent(FloatWindowManager.actionKeyboardHide));
	}
	
	public static void sendTabRemoveBroadcast(Context srcContext) {
		srcContext.sendBroadcast(new Intent(FloatWindowManager.actionTab));
	}
	
	/**
	 * The small-view and keyboard-hide broadcasts go out first on every call, even when the
	 * allowed file then stops the start.
	 */
	public static void startFloatWindow(Context srcContext)
	{
        srcContext.sendBroadcast(new Intent(FloatWindowManager.actionSmallView));         
        sendKeyboardHideBroadcast(srcContext);
		if (!isAllowedByFile(srcContext))
			return;
		try {
        		Intent intent = new Intent();  
            	// A tab already chosen (anything but -1) wins. Otherwise the tab is the host index
            	// of the calling package.
            	if (FloatWindowManager.currentTab != -1)
            		intent.putExtra("currentTab", FloatWindowManager.currentTab);
            	else
            		intent.putExtra("currentTab", FloatWindowManager.getHostIndex(srcContext.getPackageName()));
            	String gSource = null;
            	// gSource is only taken from an Activity context whose launch intent carries
            	// float_src.
            	if (srcContext instanceof Activity)
            	{
            		Activity curActivity = (Activity)srcContext;
            		Bundle bl = curActivity.getIntent().getExtras();
            		if (bl != null&&bl.containsKey("float_src"))
            		{
            			gSource = curActivity.getIntent().getStringExtra("float_src");
            		}
            	}
            	// A float source from an earlier tap takes precedence over the float_src extra of
            	// the launching activity.
            	if (FloatWindowManager.floatSource.length() > 0)
            	{
            		intent.putExtra("gSource", FloatWindowManager.floatSource);
            	}
            	else if (gSource != null&&gSource.length() > 0)
            	{
            		intent.putExtra("gSource", gSource);
            	}
            	// The service is started by explicit class name inside the package chosen by
            	// resolveInstalledHost, which need not be the caller's own package.
            	String hostPackageName = FloatWindowManager.resolveInstalledHost(srcContext);
        		srcContext.startService(intent.setClassName(hostPackageName, "com.norromex.floatwindow.FloatWindowService"));
        }
        catch (Throwable e)
        {
        	// Failures are printed and swallowed, so the caller gets no signal.
        	e.printStackTrace();
        }
	}
	
	/**
	 * True when any activity that answers the home intent belongs to com.miui.home, compared
	 * ignoring case.
	 */
	public static boolean hasMiuiHome(Context context) { 
        final PackageManager packageManager = context.getPackageManager(); 
        Intent intent = new Intent(Intent.ACTION_MAIN); 
        intent.addCategory(Intent.CATEGORY_HOME); 
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); 
        for (ResolveInfo ri : resolveInfo) { 
                if (ri.activityInfo.packageName.equalsIgnoreCase("com.miui.home")) { 
                        return true; 
                } 
        } 
        return false; 
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding is refused by returning null.
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further WindowCheckTask runs. Clearing the field keeps it in step with
		// the null check in onStartCommand.
		pollTimer.cancel();
		pollTimer = null;
		if (FloatWindowManager.isTabWindowShowing())
			FloatWindowManager.hideTabWindow(FloatWindowService.this);		
		unregisterReceiver(tabRemoveReceiver);
		unregisterReceiver(keyboardShowReceiver);
		unregisterReceiver(keyboardHideReceiver);
		unregisterReceiver(hostCheckReceiver);
		
	}
	
	public static String currentPackage = ""; 
	 
	/**
	 * Non-null while the check task is scheduled; onStartCommand treats null as the signal to
	 * schedule it and read the start extras.
	 */
	private Timer pollTimer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only a start that finds no timer reads the extras. Later starts keep the running timer
		// and ignore currentTab and gSource.
		if (pollTimer == null)
		{
			pollTimer = new Timer();
			pollTimer.scheduleAtFixedRate(new WindowCheckTask(this), 0, 500); // runs every 500ms
			keyboardShown = false;
			if (intent != null && intent.getExtras() != null) {
				Bundle b = intent.getExtras();

				// A start intent with extras but no currentTab sets currentTab to -1, which
				// startFloatWindow treats as no tab chosen.
				FloatWindowManager.currentTab = intent.getIntExtra("currentTab", -1);
				if (b.containsKey("gSource"))
				{
					// floatSource is replaced only when gSource is present, so an earlier value
					// survives otherwise.
					FloatWindowManager.floatSource = intent.getStringExtra("gSource");
				}
			}
		}
        super.onStartCommand(intent, flags, startId);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(FloatWindowManager.actionTab);
        // Each receiver is unregistered first, ignoring the IllegalArgumentException thrown when
        // it is not registered, so repeated starts never register it twice.
        try {
        	unregisterReceiver(tabRemoveReceiver);
        }
        catch (Throwable e){
        	
        }
        registerReceiver(tabRemoveReceiver, filter);
        
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(FloatWindowManager.actionKeyboardShow);
        try {
        	unregisterReceiver(keyboardShowReceiver);
        }
        catch (Throwable e){
        	
        }
        registerReceiver(keyboardShowReceiver, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(FloatWindowManager.actionKeyboardHide);
        try {
        	unregisterReceiver(keyboardHideReceiver);
        }
        catch (Throwable e){
        	
        }
        registerReceiver(keyboardHideReceiver, filter3);

        IntentFilter filter4 = new IntentFilter();
        filter4.addAction(FloatWindowManager.actionSmallView);
        try {
        	unregisterReceiver(hostCheckReceiver);
        }
        catch (Throwable e){
        	
        }
        registerReceiver(hostCheckReceiver, filter4);

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which the null check above handles.
        return START_STICKY;
	}
 
	private int tickCount = 0;

}
