/*
 * Share action that opens QQHelpActivity from the given activity through the startActivitySafely
 * helper rather than calling startActivity directly.
 */
package com.norromex.app;

import android.content.Intent;

class QQHelpShareItem implements ShareAction {
	
	final AdableFragmentActivity activity;

	QQHelpShareItem(AdableFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() { 
        Intent i=new Intent(activity, QQHelpActivity.class);
        
         QQHelpActivity.startActivitySafely(activity, i);
	}
}
