/*
 * Share action that logs a share event with the target Weixin and the title as the item. It then
 * passes the thumbnail and image bytes to the share helper's shareEmojiFromContext, using the
 * given activity as the context.
 */
package com.norromex.app;

import com.norromex.utility.StatsUtils;
import com.norromex.utility.WeChat.WeChatShareHelper;

class WeChatShareItem implements ShareAction {
	
	final AdableFragmentActivity activity;
	final String title;
	final byte[] thumbData;
	final byte[] imageData;
	
	WeChatShareItem(AdableFragmentActivity activity, String title, byte[] thumbData, byte[] imageData){
		this.activity = activity;
		this.title = title;
		this.thumbData = thumbData;
		this.imageData = imageData;
	}

	@Override
	public void execute() {
		
		StatsUtils.logEventWith2(activity, "share", "to", "Weixin", "item", title);
		WeChatShareHelper.getInstance().shareEmojiFromContext(activity, thumbData, imageData);
         
		
	}
	
	
}
