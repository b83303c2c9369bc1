/*
 * Click handler for the tab bar's show entry; it asks the owning tab view to launch the "show"
 * host.
 */
package com.norromex.floatwindow;

import android.view.View;
import android.view.View.OnClickListener;

final class TabShowClickListener implements OnClickListener
{
    final FloatWindowTabView tabWindow;
	TabShowClickListener(FloatWindowTabView tabWindow)
	{
		this.tabWindow = tabWindow;
	}

    @Override
    public void onClick(View v)
    {
    	this.tabWindow.launchHost("show");
    }
}
