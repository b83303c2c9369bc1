/*
 * Click handler for the tab bar's xuan entry; it asks the owning tab view to launch the "xuan"
 * host.
 */
package com.norromex.floatwindow;

import android.view.View;
import android.view.View.OnClickListener;

final class TabXuanClickListener implements OnClickListener
{
    final FloatWindowTabView tabWindow;
	TabXuanClickListener(FloatWindowTabView tabWindow)
	{
		this.tabWindow = tabWindow;
	}

    @Override
    public void onClick(View v)
    {
    	this.tabWindow.launchHost("xuan");
    }
}
