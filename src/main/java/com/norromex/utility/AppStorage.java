/*
 * Holds app-wide settings as static strings and builds file paths under the app's folder on
 * external storage. getExternalBasePath checks that storage is mounted, creates the folder and an
 * empty .nomedia marker, and the other path methods append to the string it returns. The shared
 * image options show a placeholder while loading, cache in memory and on disk, and decode as
 * RGB_565.
 */
package com.norromex.utility;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppStorage
{
	public static String appFolder;
	public static String updateCheckUrl;
	public static String weChatAppId;
	public static String offerWallKey;
	public static String musicDir;
	public static String gdtAppId;
	public static String gdtPositionId;
	public static String onlineDataUrl;
	public static String configUrl;
	public static String ADMOB_PUBLISHER_ID = "";
	
	public static DisplayImageOptions 
	imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mm_trans)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	public static String getSubDir(String subPath)
	{
		// The sub-path is appended to the base path with a trailing slash, so "music" gives base +
		// "music/"; mkdirs also creates any missing parent folders.
		String subDir = getExternalBasePath()+ subPath +"/";
		File f = new File(subDir);
		if(!f.isDirectory())
		{
			f.mkdirs();
		}
		return subDir;
	}
	
	public boolean debug = false;
	
	public static String getOnlineJsonPath()
	{
		return getExternalBasePath() + "online.json";
	}
    
    public static String getExternalBasePath() {
    	//	we not use whole external sdcard
    	String rootDir = "";
    	Boolean currentSDcardSanity = Environment.getExternalStorageState().equals(
    			Environment.MEDIA_MOUNTED);
    	if (!currentSDcardSanity) {
    		Log.e("getLocalProductPath", "Error!!! SDCard disappered!");
    		// When storage is not mounted, no folder or marker is created and callers get null.
    		return null;
    	}

    	rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    	// appFolder is joined to the storage root with no separator, so the resulting path is only
    	// well formed if appFolder supplies its own slashes.
    	rootDir = rootDir + appFolder;

    	File dir = new File(rootDir);
    	if (!dir.isDirectory()) {
    		// A failed mkdirs is only logged, and the path is still returned.
    		if (!dir.mkdirs()) {
    			Log.e("", rootDir + "");
    		}
    	}

    	// keeps media scanners out of the folder
    	File flagFile = new File(rootDir+".nomedia");
    	// The marker is written only once, as an empty file; a write failure is logged and does
    	// not stop the method from returning the path.
    	if (flagFile.exists() == false) {
    		FileWriter writer;
    		try {
    			writer = new FileWriter(flagFile.getAbsolutePath());
    			writer.close();
    		} catch (IOException e) {
    			Log.e("", "FileWriter failed: " + e.getMessage());
    		}
    	}

    	return rootDir;
	}
    
    public static String getRootDir()
    {
    	return getSubDir("");
    }
}
