/*
 * Handles the notice dialog's only button: it records that the notice was seen, opens this app's
 * settings details page, shows a hint toast and closes the dialog.
 */
package com.norromex.floatwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class NoticeButtonListener implements OnClickListener
{
    final Context context;
    final AlertDialog dialog;

    NoticeButtonListener(Context context, AlertDialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Writing the flag first means showNoticeIfNeeded will never show the dialog again, even
        // if opening settings fails.
        PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext())
                .edit()
                .putBoolean(
                        "float_notice_showed",
                        true)
                .commit();
        String packageName = context.getApplicationInfo().packageName;
        FloatWindowManager.openAppDetails(context, packageName);
        Resources res = context.getResources();
        Toast.makeText(context,
                res.getString(R$string.float_notice_open),
                Toast.LENGTH_LONG).show();
        // cancel() dismisses the dialog; because it is not cancelable, this is how it closes.
        dialog.cancel();
    }
}
