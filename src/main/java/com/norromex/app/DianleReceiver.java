/*
 * Shows a long toast and prints a line built from the "app_name", "number" and "name" extras when
 * the broadcast action is the package name followed by ".action.add_score.success"; any other
 * action is ignored.
 */
package com.norromex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DianleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(context.getPackageName() + ".action.add_score.success")){
			String name = intent.getStringExtra("name");
			String number = intent.getStringExtra("number");
			String appName=intent.getStringExtra("app_name");
			Toast.makeText(context, appName+"成功激活,赠送"+number+name, Toast.LENGTH_LONG).show();
			System.out.println(appName+"成功激活,赠送"+number+name);
		}
	}

}
