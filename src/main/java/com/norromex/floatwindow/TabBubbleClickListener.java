/*
 * Click handler for the tab bar's bubble entry; it asks the owning tab view to launch the "bubble"
 * host.
 */
package com.norromex.floatwindow;

import android.view.View;
import android.view.View.OnClickListener;

final class TabBubbleClickListener implements OnClickListener
{
    final FloatWindowTabView tabWindow;
	TabBubbleClickListener(FloatWindowTabView tabWindow)
	{
		this.tabWindow = tabWindow;
	}

    @Override
    public void onClick(View v)
    {
    	this.tabWindow.launchHost("bubble");
    }
}
