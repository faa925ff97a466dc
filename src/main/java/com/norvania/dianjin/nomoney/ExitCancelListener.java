/*
 * Negative button of the exit dialog: it cancels the dialog and leaves the activity running.
 */
package com.norvania.dianjin.nomoney;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ExitCancelListener implements OnClickListener {
    ExitCancelListener(DianJinDemo demo) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
