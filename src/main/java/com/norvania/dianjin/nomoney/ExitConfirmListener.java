/*
 * Positive button of the exit dialog: it finishes the activity and then kills the app's own
 * process, so the app ends at once.
 */
package com.norvania.dianjin.nomoney;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Process;

final class ExitConfirmListener implements OnClickListener {
    private DianJinDemo activity;

    ExitConfirmListener(DianJinDemo activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
