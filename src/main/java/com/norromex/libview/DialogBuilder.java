package com.norromex.libview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norromex.app.AppDelegateBase;
import com.norromex.app.ResultCallback;
import com.norromex.utility.NotificationCenter;
import com.norromex.utility.R;

/**
 * The unlock dialog for a paid item (layout alert_unlock). "Unlock" pays the price through
 * AppDelegateBase.unlockFont; on success the gold display is told (NC_GOLD_UPDATED), the callback
 * gets the item and the dialog closes. With too little gold the hint says so and the dialog
 * stays. "Get gold" opens the make-money screen; the dialog stays for when the user comes back.
 */
public class DialogBuilder {
	final String moduleId;
	final int price;
	final ResultCallback callback;

	public DialogBuilder(String moduleId, int price, ResultCallback callback) {
		this.moduleId = moduleId;
		this.price = price;
		this.callback = callback;
	}

	public Dialog create(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_unlock);

		final TextView hint = (TextView) dialog.findViewById(R.id.hint);
		final Button unlock = (Button) dialog.findViewById(R.id.btn_unlock);
		final Button getMoney = (Button) dialog.findViewById(R.id.btn_get_money);
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

		hint.setText(activity.getString(R.string.unlock_hint, price));
		unlock.setText(R.string.unlock);
		getMoney.setText(R.string.money_get);
		cancel.setText(R.string.app_cancel);

		unlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppDelegateBase.unlockFont(moduleId, price)) {
					NotificationCenter.getInstance().postNotification("NC_GOLD_UPDATED", null);
					if (callback != null) {
						callback.onResult(moduleId);
					}
					dialog.dismiss();
				} else {
					hint.setText(activity.getString(R.string.unlock_hint2, price));
					getMoney.setText(R.string.to_get);
				}
			}
		});
		getMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppDelegateBase.getInstance().openMakeMoney(activity);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		return dialog;
	}
}
