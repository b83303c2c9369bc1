/*
 * Posted by WindowCheckTask to the service handler, so the small window is attached on the
 * handler's thread.
 */
package com.norromex.floatwindow;

final class ShowSmallWindowRunnable implements Runnable
{
    final WindowCheckTask task;
	ShowSmallWindowRunnable(WindowCheckTask task)
	{
		this.task = task;
	}

    @Override
    public void run()
    {
        FloatWindowManager.showSmallWindow(task.service.getApplicationContext());
    }
}
