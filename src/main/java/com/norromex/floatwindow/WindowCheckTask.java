/*
 * Runs on a timer thread and decides, on each tick, whether the two overlay windows should be
 * shown or hidden. It never touches views itself; it posts runnables to the service handler. The
 * foreground checks are queried again for each condition, so one tick can see the top task change.
 */
package com.norromex.floatwindow;

import java.util.TimerTask;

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
			// If two ticks post before the first runnable runs, the second showSmallWindow finds
			// smallWindow already set and does nothing.
			service.handler.post(new ShowSmallWindowRunnable(this));
		} else if (FloatWindowManager.getForegroundApp(service).length() <= 0
		        && FloatWindowManager.isSmallWindowShowing())
		{
			service.handler.post(new HideSmallWindowRunnable(this));
		} else if (FloatWindowManager.getForegroundApp(service).length() > 0
		        && FloatWindowManager.isSmallWindowShowing())
		{
		}
		
		// tab window follows the host apps in the foreground
		if (FloatWindowManager.getForegroundHost(service).length() > 0
		        && !service.keyboardShown && !FloatWindowManager.isTabWindowShowing())
		{
			// Posted only while the keyboard is not shown.
			service.handler.post(new ShowTabWindowRunnable(this));
		} else if ((FloatWindowManager.getForegroundHost(service).length() > 0
		        && !service.keyboardShown) || !FloatWindowManager.isTabWindowShowing())
		{
			// The middle branch posts nothing, so the tab is hidden only when it is attached and
			// either no host activity is on top or the keyboard is shown.
			if (FloatWindowManager.getForegroundApp(service).length() > 0
			        && FloatWindowManager.isSmallWindowShowing())
			{
			}
		} else
		{
			service.handler.post(new HideTabWindowRunnable(this));
		}
	}
}
