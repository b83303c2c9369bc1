/*
 * Mutable state for one download. UpdateService fills it, DownloadThread reads url and files and
 * writes progress, and UpdateHandler reads it to update the notification.
 */
package com.norromex.utility.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import java.io.File;

class UpdateTask{

	final UpdateService service;
	
	UpdateTask(UpdateService service){
		this.service = service;
		this.saveDir = null;
		this.apkFile = null;
		this.notificationManager = null;
		this.notification = null;
		this.intent = null;
		this.pendingIntent = null;
	}
	
	String appName;
	String url;
	/**
	 * Percentage written by the download thread and read on the handler thread.
	 */
	int progress;
	String packageName;
	File saveDir;
	File apkFile;
	NotificationManager notificationManager;
	Notification notification;
	Intent intent;
	PendingIntent pendingIntent;

}
