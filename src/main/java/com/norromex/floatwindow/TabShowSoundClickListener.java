/*
 * Click handler for the tab bar's showsound entry; it asks the owning tab view to launch the
 * "showsound" host.
 */
package com.norromex.floatwindow;

import android.view.View;
import android.view.View.OnClickListener;

final class TabShowSoundClickListener implements OnClickListener
{
    final FloatWindowTabView tabWindow;
	TabShowSoundClickListener(FloatWindowTabView tabWindow)
	{
		this.tabWindow = tabWindow;
	}

    @Override
    public void onClick(View v)
    {
    	this.tabWindow.launchHost("showsound");
    }
}
