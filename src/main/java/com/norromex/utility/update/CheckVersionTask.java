/*
 * Runs the remote version check off the UI thread and, back on the UI thread, shows the update
 * dialog only when the check returns 1, meaning a newer version exists.
 */
package com.norromex.utility.update;

import android.os.AsyncTask;

class CheckVersionTask extends AsyncTask<Void,Integer,Integer>{

	final UpdateChecker checker;
	
	CheckVersionTask(UpdateChecker checker){
		this.checker = checker;
	}
	
	@Override
	protected Integer doInBackground(Void... arg0) {
		return checker.checkVersion();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(result == 1){
            try {
            	checker.showUpdateDialog();
            }catch(Throwable ex) {
                // failures while showing the dialog are ignored
            }
		}
		
	}

}
