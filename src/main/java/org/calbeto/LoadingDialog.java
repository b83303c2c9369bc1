package org.calbeto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.calbeto.svprogresshud.R$id;
import org.calbeto.svprogresshud.R$layout;

/**
 * A spinner with an optional message (layout svprogresshud on drawable svprogresshud_bg), one at
 * a time. show replaces the one shown; dismiss closes the one shown for that context and does
 * nothing otherwise (also when nothing is shown).
 */
public class LoadingDialog {
	private static Dialog dialog;
	private static Context owner;

	private LoadingDialog() {
	}

	public static synchronized void show(Context context, String message, boolean cancelable) {
		close();
		Dialog d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R$layout.svprogresshud);
		Window window = d.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// the layout's own box (svprogresshud_bg) is all that shows
		TextView text = (TextView) d.findViewById(R$id.waitloadingtextview);
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
			text.setVisibility(View.VISIBLE);
		}
		d.setCancelable(cancelable);
		d.setCanceledOnTouchOutside(false);
		dialog = d;
		owner = context;
		d.show();
	}

	public static synchronized void dismiss(Context context) {
		if (dialog != null && context == owner) {
			close();
		}
	}

	private static void close() {
		Dialog d = dialog;
		dialog = null;
		owner = null;
		if (d != null && d.isShowing()) {
			try {
				d.dismiss();
			} catch (RuntimeException e) {
				// its window is already gone with its activity
			}
		}
	}
}
