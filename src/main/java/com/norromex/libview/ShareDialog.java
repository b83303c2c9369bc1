package com.norromex.libview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norromex.utility.R;

/**
 * A bottom sheet of choices: an optional title row, the items, an optional "normal" row and a
 * cancel row. Picking an item or the normal row tells the listener its index among the items
 * (the normal row is items.length) and closes the sheet; cancel only closes it.
 */
public class ShareDialog {

	private ShareDialog() {
	}

	public static Dialog show(Context context, String title, String[] items, String normal,
			final PanelItemClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		View layout = View.inflate(context, R.layout.alert_dialog_menu_layout, null);
		layout.setMinimumWidth(10000); // as wide as the window allows
		ListView list = (ListView) layout.findViewById(R.id.content_list);
		final MenuAdapter adapter = new MenuAdapter(context, title, items, normal,
				context.getString(R.string.app_cancel));
		final int titleRows = (title != null && !title.equals("")) ? 1 : 0;
		final int cancelRow = adapter.getCount() - 1;
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (position >= titleRows && position < cancelRow && listener != null) {
					listener.onItemClick(position - titleRows);
				}
			}
		});

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.DataSheetAnimation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
