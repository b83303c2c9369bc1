/*
 * Share action holding a title and the thumbnail and image bytes. Executing it logs a share event
 * with the title as the item, then passes the bytes to the share helper's shareGifToApp with the
 * target "qq".
 */
package com.norromex.app;

import com.norromex.utility.StatsUtils;
import com.norromex.utility.WeChat.WeChatShareHelper;

class QQShareItem implements ShareAction {
	
	final AdableFragmentActivity activity;
	final String title;
	final byte[] thumbData;
	final byte[] imageData;
	
	QQShareItem(AdableFragmentActivity activity, String title, byte[] thumbData, byte[] imageData){
		this.activity = activity;
		this.title = title;
		this.thumbData = thumbData;
		this.imageData = imageData;
	}

	@Override
	public void execute() {
		
		StatsUtils.logEventWith2(activity, "share", "to", "QQ", "item", title);
		WeChatShareHelper.getInstance().shareGifToApp(activity, "qq", thumbData, imageData);
         
		
	}
	
	
}
