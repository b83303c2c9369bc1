/*
 * Service that downloads and installs an update package. onStartCommand builds an UpdateTask from
 * the intent extras, posts a notification and starts a DownloadThread. That thread reports through
 * handler, whose completion branch calls installApk. installApk opens the system installer only
 * when the package matches this app's package name and signing certificates.
 */
package com.norromex.utility.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.norromex.app.AppDelegateBase;
import com.norromex.utility.AppStorage;
import com.norromex.utility.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service{

	Handler handler;
	
	public UpdateService(){
		// Built in the constructor, which runs on the main thread, so the handler's notification
		// and installer work happens there.
		handler = new UpdateHandler(this);
	}
	
	@Override	
	public IBinder onBind(Intent intent) {
		// Started rather than bound; returning null refuses binding.
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("UpdateService", "oncreate");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		UpdateTask task = new UpdateTask(this);
		
		task.appName = intent.getStringExtra("appName");
		task.url = intent.getStringExtra("url");
		task.packageName = intent.getStringExtra("packageName");
		// Without mounted storage, saveDir and apkFile stay null; the download thread tests the
		// same state and reports failure before touching them.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			AppStorage config = AppDelegateBase.getInstance().config;
			String path = AppStorage.getExternalBasePath();
			task.saveDir = new File(path);
			String filePath = task.saveDir.getPath();
			// The millisecond timestamp gives each download its own file name.
			String fileName = task.appName + System.currentTimeMillis() + ".apk";
			task.apkFile = new File(filePath, fileName);
		}
		
		task.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		task.notification = new Notification();
		
		task.intent = new Intent(this, UpdateService.class);
		// Tapping the notification fires this intent through getActivity.
		task.pendingIntent = PendingIntent.getActivity(this, 0, task.intent, 0);
		
		//设置通知栏显示内容
		task.notification.tickerText = task.appName;
		task.notification.contentIntent = task.pendingIntent;
		task.notification.icon = R.drawable.ic_launcher;
		// The layout is inflated from the package passed in the extras, which
		// UpdateConfirmListener sets to this app's package.
		task.notification.contentView = new RemoteViews(task.packageName, R.layout.view_downloading_notify);
		
		//发出通知
		task.notificationManager.notify(task.hashCode(), task.notification);
		 
		//开始下载
		startDownload(task);
		
		// Restarted with this intent after the process dies, so the download starts again.
		return START_REDELIVER_INTENT;
	}

	//下载模块
	private void startDownload(UpdateTask task){
		new DownloadThread(this, task).start();
	}
	
	//安装文件
	final void installApk(UpdateTask task){
		// Called on the handler thread after the download completes; if the file is absent,
		// nothing happens.
		if(task.apkFile.exists()){
			if(!isSignedLikeThisApp(task.apkFile)){
				Log.w("UpdateService", "downloaded package does not match the installed application");
				// The mismatching file is deleted so it is not left in the save directory.
				task.apkFile.delete();
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + task.apkFile.toString()), "application/vnd.android.package-archive");
			startActivity(i);
		}
	}
	
	//校验安装包的包名与签名是否与当前应用一致
	private boolean isSignedLikeThisApp(File apk){
		// True only when the archive parses, declares this app's package name and carries the same
		// certificate set as the installed app; any missing data counts as a mismatch.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)){
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(installed.signatures == null){
				return false;
			}
			// Comparing as sets ignores order, so identical certificates listed in another order
			// still match.
			return new HashSet<Object>(Arrays.asList((Object[]) installed.signatures))
					.equals(new HashSet<Object>(Arrays.asList((Object[]) archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
}
