/*
 * Dialog button handler that grants a one-time reward. It logs the action, stores Y under
 * MakeMoneyAddToWeChat, adds 50 gold and then posts NC_GOLD_UPDATED so that views showing the
 * balance refresh.
 */
package com.norromex.app;

import android.content.DialogInterface;

import com.norromex.utility.NotificationCenter;
import com.norromex.utility.PrefsHelper;
import com.norromex.utility.StatsUtils;

class AddToWeChatDialogListener implements  android.content.DialogInterface.OnClickListener{
	
    final ActionObserver owner;
    
	AddToWeChatDialogListener(ActionObserver owner) {
		this.owner = owner;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "make_money", "action", "add_to_wechat");
		PrefsHelper.getInstance().putString2("MakeMoneyAddToWeChat", "Y");
		AppDelegateBase.getInstance().addGold(50);
	    NotificationCenter.getInstance().postNotification("NC_GOLD_UPDATED", null);
		
	}

}
