/*
 * Dialog button listener that finishes the given activity whichever button is pressed, since
 * onClick ignores both arguments.
 */
package com.renbezo;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final UbhrkkNativeActivity activity;

    ExitClickListener(UbhrkkNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
