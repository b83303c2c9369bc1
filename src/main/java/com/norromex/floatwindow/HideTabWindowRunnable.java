/*
 * Posted by WindowCheckTask to the service handler, so the tab window is removed on the handler's
 * thread.
 */
package com.norromex.floatwindow;

final class HideTabWindowRunnable implements Runnable
{
    final WindowCheckTask task;
	HideTabWindowRunnable(WindowCheckTask task)
	{
		this.task = task;
	}

    @Override
    public void run()
    {
        FloatWindowManager.hideTabWindow(task.service.getApplicationContext());
    }
}
