/*
 * Turns download messages into notification changes on the looper of the thread that built it: 1
 * redraws progress, 2 removes the notification and installs, 3 shows failure. Every call keys the
 * notification by task.hashCode(), so each change replaces the same entry.
 */
package com.norromex.utility.update;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import com.norromex.utility.R;

class UpdateHandler extends Handler{

	final UpdateService service;
	
	UpdateHandler(UpdateService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		UpdateTask task = (UpdateTask)msg.obj;
		switch(msg.what){
		case 1:
			// Text and bar both read task.progress, written by the download thread; the bar's
			// maximum of 100 matches its percentage scale.
			task.notification.contentView.setTextViewText(R.id.content_view_text1, task.appName + "：已下载" + task.progress + "%");
			task.notification.contentView.setProgressBar(R.id.content_view_progress, 100, task.progress, false);
			// The ongoing flag keeps the user from swiping the notification away mid-download.
			task.notification.flags = Notification.FLAG_ONGOING_EVENT;
			
			task.notificationManager.notify(task.hashCode(), task.notification);
			break;
		case 2:
			task.notificationManager.cancel(task.hashCode());//完成后，取消提示
			service.installApk(task);
			service.stopService(task.intent);
			break;
		case 3:
			task.notification.contentView.setTextViewText(R.id.content_view_text1, task.appName + "：下载失败");
			// Auto-cancel lets the failure notice go away when tapped.
			task.notification.flags = Notification.FLAG_AUTO_CANCEL;
			task.notificationManager.notify(task.hashCode(), task.notification);
			service.stopService(task.intent);
		default:
			service.stopService(task.intent);
			break;
		}
		
		
	}
}
