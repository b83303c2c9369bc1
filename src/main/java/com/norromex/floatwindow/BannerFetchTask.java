/*
 * Downloads a JSON document on a background thread and, back on the main thread, reads this app's
 * integer flag from it. The flag is stored in the default shared preferences, and the icon of the
 * current small window is then switched between two drawables. doInBackground returns an empty
 * string on any failure, and onPostExecute ignores an empty result, so a failed download changes
 * neither the preference nor the icon.
 */
package com.norromex.floatwindow;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class BannerFetchTask  extends AsyncTask<Void, Void, String>
{
	final FloatWindowSmallView smallWindow;
	final Context context;
	BannerFetchTask(FloatWindowSmallView smallWindow, Context context)
	{
		this.smallWindow = smallWindow;
		this.context = context;
	}
	
    @Override
    protected String doInBackground(Void... params)
    {
        String jsonResult = "";
        HttpURLConnection httpUrlConn = null;
        try
        {
            URL url = new URL(
                    "http://banner.example/online/banner/float.json");
            httpUrlConn = (HttpURLConnection) url
                    .openConnection();
            // Only the read timeout is set, so a stalled response fails after 5 s and lands in the
            // catch, which returns the empty result.
            httpUrlConn.setReadTimeout(5 * 1000);// 读取超时5000ms
            httpUrlConn.setRequestMethod("GET");
            InputStream inputStream = httpUrlConn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // Each line gets a newline appended, so the body always ends in whitespace, which
            // JSONObject parsing accepts.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            jsonResult = sb.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (httpUrlConn != null)
                httpUrlConn.disconnect();
        }
        return jsonResult;
    }
    
    @Override
    protected void onPostExecute(String result)
    {
    	// An empty string here means the download failed or the body was empty.
    	if(result != null && result.length() > 0)
    	{
	        try
	        {
	        	String packName = context.getApplicationInfo().packageName;
	            if(packName != null)
		        {
		            JSONObject jsonObj = new JSONObject(result);
		            // The key is this app's package name plus ".floatflag"; when the key is
		            // missing, optString returns the null fallback and no preference is written.
		            String flag = jsonObj.optString(packName + ".floatflag", null);
		            // The pattern rejects non-numeric text before parseInt. A digit string beyond
		            // int range still matches, though, so parseInt throws and the catch below also
		            // skips the icon update.
		            if(flag != null && flag.matches("-?\\d+"))
		            {
		            	int intFlag = Integer.parseInt(flag);
		            	PreferenceManager
		                .getDefaultSharedPreferences(context.getApplicationContext())
		                .edit()
		                .putInt(
		                        "latest_smallwindow_flag",
		                        intFlag)
		                .commit();
		            }
		        }
		        
	            // The icon update runs even when no flag was stored; hasNewSmallWindowFlag reads
	            // whatever value the preferences hold, and a result above zero selects floaticon2
	            // and marks altIconShown.
	            if (FloatWindowManager.smallWindow != null)
	            {
	            	if(FloatWindowSmallView.hasNewSmallWindowFlag(context) > 0)
	            	{
	            		FloatWindowManager.smallWindow.altIconShown = true;
		                FloatWindowManager.smallWindow.setImage(R$drawable.floaticon2);
	            	}
	            	else
	            	{
		                FloatWindowManager.smallWindow.setImage(R$drawable.floaticon);
	            	}
	            }
	        } catch (Throwable t)
	        {
	        }
    	}
    }
}
