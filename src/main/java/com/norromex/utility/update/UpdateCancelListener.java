/*
 * Negative-button handler for the update dialog; it only dismisses the dialog and never uses its
 * owner.
 */
package com.norromex.utility.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener{

	final UpdateChecker owner;
	
	UpdateCancelListener(UpdateChecker owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
