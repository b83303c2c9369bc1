/*
 * Each animation message redraws the edit text's frame and then queues the next one 500 ms later,
 * so the loop runs until stopAnimation removes it.
 */
package com.norromex.bubble.UI.view;

import android.os.Handler;
import android.os.Message;

class RefreshCallback implements Handler.Callback
{
	final BubbleEditText editText;

	RefreshCallback( final BubbleEditText text )
	{
		editText = text;
	}

	@Override
	public boolean handleMessage( Message msg )
	{
		//发送延时信息
		editText.refreshFrame();
		editText.handler.sendEmptyMessageDelayed( 0, 500 );
		return false;
	}
}
