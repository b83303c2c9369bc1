package com.norromex.floatwindow;

import java.util.TimerTask;

import android.os.Handler;

class WindowCheckTask extends TimerTask
{
	
	final FloatWindowService service;
	WindowCheckTask(FloatWindowService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		// small window follows the chat apps in the foreground
		if (FloatWindowManager.getForegroundApp(service).length() > 0
		        && !FloatWindowManager.isSmallWindowShowing())
		{
			Handler handler = service.handler;
			handler.post(new ShowSmallWindowRunnable(WindowCheckTask.this));
		} else if (FloatWindowManager.getForegroundApp(service).length() <= 0
		        && FloatWindowManager.isSmallWindowShowing())
		{
			Handler handler = service.handler;
			handler.post(new HideSmallWindowRunnable(WindowCheckTask.this));
		} else if (FloatWindowManager.getForegroundApp(service).length() > 0
		        && FloatWindowManager.isSmallWindowShowing())
		{
		}
		
		// tab window follows the host apps in the foreground
		if (FloatWindowManager.getForegroundHost(service).length() > 0
		        && !service.keyboardShown && !FloatWindowManager.isTabWindowShowing())
		{
			Handler handler = service.handler;
			handler.post(new ShowTabWindowRunnable(WindowCheckTask.this));
		} else if ((FloatWindowManager.getForegroundHost(service).length() > 0
		        && !service.keyboardShown) || !FloatWindowManager.isTabWindowShowing())
		{
			if (FloatWindowManager.getForegroundApp(service).length() > 0
			        && FloatWindowManager.isSmallWindowShowing())
			{
			}
		} else
		{
			Handler handler = service.handler;
			handler.post(new HideTabWindowRunnable(WindowCheckTask.this));
		}
	}
}
