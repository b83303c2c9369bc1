/*
 * Timer callback that posts a progress message (what 1) carrying the downloader's task, so the
 * handler redraws the notification from task.progress.
 */
package com.norromex.utility.update;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{

	final DownloadThread downloader;
	
	ProgressTimerTask(DownloadThread downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		message.obj = downloader.task;
		downloader.service.handler.sendMessage(message);
	}

}
