/*
 * Posted by WindowCheckTask to the service handler, so the tab window is attached on the handler's
 * thread.
 */
package com.norromex.floatwindow;

final class ShowTabWindowRunnable implements Runnable
{
    final WindowCheckTask task;
	ShowTabWindowRunnable(WindowCheckTask task)
	{
		this.task = task;
	}

    @Override
    public void run()
    {
        FloatWindowManager.showTabWindow(task.service.getApplicationContext());
    }
}
