/*
 * When the base class calls onGetMessageRequest, copies this activity's intent extras into an
 * intent for MainActivity, adds fromWeixin set to true, starts it and finishes itself so no screen
 * of its own stays behind.
 */
package com.norromex.bubble.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.norromex.bubble.UI.MainActivity;
import com.norromex.utility.WeChat.WXEntryActivityBase;

public class WXEntryActivity extends WXEntryActivityBase{
	
	@Override
	protected void onGetMessageRequest() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(getIntent());
		intent.putExtra("fromWeixin", true);
		startActivity(intent);
		finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	

}
