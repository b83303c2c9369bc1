/*
 * Dialog button handler for the remotely configured bound app. It always logs the click together
 * with the configured app name.
 */
package com.norromex.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.norromex.utility.RemoteConfig;
import com.norromex.utility.StatsUtils;

class BindAppDialogListener implements android.content.DialogInterface.OnClickListener{
	
    final ActionObserver owner;

	BindAppDialogListener(ActionObserver owner) {
		this.owner = owner;
	}
    

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatsUtils.logEventWith2(AppDelegateBase.getInstance(), "bind_app", "item", "click", "app_name", RemoteConfig.getInstance().getBindAppName()); 
    	
    	// The configured link opens in WebViewActivity only when the remote flag is set; otherwise
    	// the click produces just the log entry.
    	if(RemoteConfig.getInstance().isBindIsWebView()) {
    		
    		 Intent intent = new Intent(owner.activity, WebViewActivity.class);
			 WebViewActivity.launch(owner.activity, intent, RemoteConfig.getInstance().getBindAppLink(), 0, false);
			 
    	} 
    	
		
	}

}
