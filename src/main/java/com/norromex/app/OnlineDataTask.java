/*
 * Background task that downloads the online data JSON to a local path and compares its MD5 with
 * the one saved by the previous run. On the UI thread it posts NC_ONLINE_DATA_UPDATED only when it
 * reports true.
 */
package com.norromex.app;

import android.os.AsyncTask;

import com.norromex.utility.FileUtils;
import com.norromex.utility.NotificationCenter;
import com.norromex.utility.PrefsHelper;

class OnlineDataTask extends AsyncTask<Void, Void, Boolean> {
	final AdableFragmentActivity activity;

	OnlineDataTask(AdableFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		String filePath = AppDelegateBase.getInstance().config
				.getOnlineJsonPath();
		
		 boolean success= FileUtils
				.downloadFile(AppDelegateBase.getInstance().config.onlineDataUrl + "?p="
						+ activity.getPackageName() + "&pt=android&" + 
						"f=data",
						filePath, null, null);
		 
		 if(!success){
			 return false;
		 }
		 //判断MD5
		try{
		 String fileContent=FileUtils.readFileToString(filePath);
		 String newMd5=FileUtils.md5(fileContent);
		 String lastMd5=PrefsHelper.getInstance().getString("OnlineDataMD5");
		  
		 // The new hash is saved before the comparison, so the next run compares against this
		 // download.
		 PrefsHelper.getInstance().putString2("OnlineDataMD5", newMd5);
		 // A null stored hash counts as changed.
		 if(lastMd5!=null&&
				 newMd5.compareTo(lastMd5)==0){
			 //说明md5相同，不做处理
			 return false;
		 }
	
		}
		catch(Throwable ex){
			
		}
		// Reaching this line means the download succeeded and either the hash differed or reading
		// or hashing threw, and both cases report true.
		return success;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		onDataLoaded(success);
	}

	protected void onDataLoaded(final Boolean success) {
		// 通知线上数据更新了
		if (success)
			NotificationCenter.getInstance().postNotification(
					"NC_ONLINE_DATA_UPDATED", null);
	}
}
