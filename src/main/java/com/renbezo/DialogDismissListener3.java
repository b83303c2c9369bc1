/*
 * On any click, dismisses the AlertDialog captured at construction; the DialogHost reference plays
 * no part in onClick.
 */
package com.renbezo;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
    final DialogHost owner;
    final AlertDialog dialog;

    DialogDismissListener3(final DialogHost owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
