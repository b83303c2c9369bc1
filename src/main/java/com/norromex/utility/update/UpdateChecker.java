/*
 * Decides when to look for a newer release and asks the user about it. checkForUpdate throttles
 * checks with a timestamp in default SharedPreferences, then starts a CheckVersionTask if Wi-Fi is
 * enabled. That task's background checkVersion fills the shared info map; when the remote version
 * is newer, showUpdateDialog builds a dialog from the same map, and the confirm listener later
 * reads the download url from it.
 */
package com.norromex.utility.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norromex.app.AppDelegateBase;
import com.norromex.utility.AppStorage;
import com.norromex.utility.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UpdateChecker {

	String updateUrl = "";
	
	/**
	 * Minimum whole days between checks, compared with the elapsed-day count in checkForUpdate.
	 */
	static int checkIntervalDays = 1;
	static UpdateChecker instance = null;
	static String updateArrayKey = "kCheckUpdateArray";
	static String lastCheckedDateKey = "kLastCheckedDate";
	private boolean checkEnabled = true;
	
	String channel;
	String packageName;
	int versionCode;
	String appName;
	HashMap info;
	
	Context context;
	
	public UpdateChecker(Context context){
		this.context = context;
	}
	
	/**
	 * Tests only whether Wi-Fi is switched on, not whether it is connected.
	 */
	private void startWifiCheck(){ //自动检测更新
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
			new CheckVersionTask(this).execute();
        }
	}

	/**
	 * Returns 1 when the remote version beats the installed versionCode, 0 when it does not, and 2
	 * when info is null or has no version. Runs on the CheckVersionTask background thread. A
	 * failed request leaves info as it was, so the result is 2 only if no earlier call filled it.
	 */
	final int checkVersion(){ 
		int v = this.loadAppInfo();
		UpdateInfoParser parser = new UpdateInfoParser();
		try {
			AppStorage config = AppDelegateBase.getInstance().config;
			// The query names this package, the platform and the upgrade action; the base address
			// is a static field of AppStorage.
			String url = AppStorage.updateCheckUrl + "?p=" + packageName + "&pt=android&f=upgrade";
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			info = parser.parse(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(info != null) {
			if( info.get("version") == null )
				return 2;
			// The version is read as a decimal string, e.g. "12" against installed versionCode 11
			// returns 1, while "11" returns 0.
			if( Integer.valueOf((String) info.get("version")).intValue() > v )
				return 1;
			else
				return 0;
		}else
			return 2; // network error
	}
	
	private int loadAppInfo(){
		// Reset first so a missing package yields 0, which any remote version above zero beats.
		versionCode = 0;
		try {
			packageName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			Log.w(channel,"UMENG_CHANNEL");
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
    /**
     * Checks at most once per checkIntervalDays. A missing key means a first run, so the check
     * proceeds; an unparsable timestamp skips it. The timestamp is rewritten whenever a check is
     * attempted, even if Wi-Fi is off and startWifiCheck does nothing.
     */
    public void checkForUpdate()
    {     	
    	appName = context.getString(R.string.app_name);
    	String strLastTime = "last_update_time";
    	boolean goUpdate = true;
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");    
    	Date lastUpdateTime = new Date();
    	if( sp.contains(strLastTime) == true )
    	{
    		String lastupdate = sp.getString(strLastTime, "20120101");
    		try {
				lastUpdateTime = format.parse(lastupdate);
				if( lastUpdateTime != null )
				{
					Date now = new Date();
					// Integer division truncates to whole days, e.g. 30 hours gives 108000000 /
					// 86400000 = 1, not below 1, so the check runs; 23 hours gives 0 and skips it.
					long days = ((now.getTime() - lastUpdateTime.getTime()) / (24 * 60 * 60 * 1000));
					if( days < checkIntervalDays )
					{
						goUpdate = false;
					}
				}
				else
				{
					goUpdate = false;
				}
			} catch (ParseException e) {
				goUpdate = false;
			}
    	}

        if (goUpdate) {
        	startWifiCheck();
        	lastUpdateTime = new Date();
        	sp.edit().putString(strLastTime, format.format(lastUpdateTime) ).commit();
        }
    }

	/**
	 * Must run on the UI thread after checkVersion has filled info; the title, message and both
	 * button labels are the strings parsed from the server response.
	 */
	public void showUpdateDialog()
	{
        // notify that an update is available
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle((CharSequence) info.get("title"));
        builder.setMessage((CharSequence) info.get("message"));
        builder.setPositiveButton((CharSequence)info.get("ok"), new UpdateConfirmListener(this));
        builder.setNegativeButton((CharSequence)info.get("cancel"), new UpdateCancelListener(this));
        AlertDialog dlg = builder.create();
        dlg.show();
	}
}
