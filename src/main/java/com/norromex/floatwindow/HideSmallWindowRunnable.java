/*
 * Posted by WindowCheckTask to the service handler, so the small window is removed on the
 * handler's thread.
 */
package com.norromex.floatwindow;

final class HideSmallWindowRunnable implements Runnable
{
    final WindowCheckTask task;
	HideSmallWindowRunnable(WindowCheckTask task)
	{
		this.task = task;
	}

    @Override
    public void run()
    {
        FloatWindowManager.hideSmallWindow(task.service.getApplicationContext());
    }
}
