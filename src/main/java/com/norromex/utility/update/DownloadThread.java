/*
 * Downloads the package at task.url into task.apkFile on its own thread and reports to the service
 * handler. A timer posts progress messages (what 1) every second while the copy loop updates
 * task.progress. The thread ends by posting what 2 on completion or what 3 on a URL or I/O
 * failure, and it cancels the timer on both paths.
 */
package com.norromex.utility.update;

import android.os.Environment;
import android.os.Message;

import com.norromex.utility.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

class DownloadThread extends Thread {

	final UpdateService service;
	
	private Timer timer = new Timer();
	UpdateTask task;
	
	public DownloadThread(UpdateService service, UpdateTask task){
		this.service = service;
		this.task = task;
	}
	
	@Override
	public void run() {
		
		timer.schedule(new ProgressTimerTask(this), 0, 1000);
		
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		try {
			//没有挂载SD卡，无法下载文件
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				URL url = new URL(task.url);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream(); 
				
				if (!task.saveDir.exists()) {
					task.saveDir.mkdirs();
				}
				if(!task.apkFile.exists()){
					task.apkFile.createNewFile();
				}
				
				fos = new FileOutputStream(task.apkFile);
				
				byte[] buffer = new byte[1024];
				int len = 0;
				int cur = 0;
				
				while (true) {
					len = is.read(buffer);
					if (len <= 0) {
						break;
					}
					cur += len;
					// Percentage of the reported content length, e.g. 51200 of 204800 bytes gives
					// (51200 / 204800) * 100 = 25; the float cast keeps integer division from
					// truncating every partial value to 0.
					task.progress = (int) (((float) cur / length) * 100);
					fos.write(buffer, 0, len);
				}

				// Stopped before the completion message so no further progress ticks are scheduled
				// once installation is triggered.
				timer.cancel();
				Message message = new Message();
				message.what = 2; //下载完成，通知安装
				message.obj = task;
				service.handler.sendMessage(message);
				
				fos.close();
				is.close();
			} else {
				// Thrown into the IOException handler below, so an unmounted card reports failure
				// (what 3) like any other download error.
				throw new IOException("external storage not mounted");
			}
		} catch (MalformedURLException e) {
			Message message = new Message();
			message.what = 3; //下载异常
			message.obj = task;
			service.handler.sendMessage(message);
			timer.cancel();			
			e.printStackTrace();
		} catch (IOException e) {
			Message message = new Message();
			message.what = 3; //下载异常
			message.obj = task;
			service.handler.sendMessage(message);
			timer.cancel();
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the stream and connection are released even
			// when the copy throws.
			FileUtils.closeSilently(fos);
			if (conn != null) conn.disconnect();
		}
	}

}
