/*
 * Positive-button handler for the update dialog: it dismisses the dialog and starts UpdateService
 * with the app name, the url from the checker's parsed info and this package name, which
 * onStartCommand reads back as extras.
 */
package com.norromex.utility.update;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateConfirmListener implements DialogInterface.OnClickListener{

	final UpdateChecker owner;
	
	UpdateConfirmListener(UpdateChecker owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String newUrl = (String)owner.info.get("url");
		Intent intent = new Intent(owner.context, UpdateService.class);
		intent.putExtra("appName", owner.appName);
		intent.putExtra("url", newUrl);
		intent.putExtra("packageName", owner.context.getPackageName());
		
		owner.context.startService(intent);
	}

}
