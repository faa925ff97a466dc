/*
 * Shows an alert asking whether to quit the game and forwards the choice to one of three listeners
 * given at construction. The object serves as both the click listener and the cancel listener, so
 * each show call builds a fresh dialog bound to the same listeners.
 */
package com.peltatra.framework.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// The exit question with exit, cancel and more buttons; back on the dialog counts as cancel.
public class ExitDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	private OnExitListener exitListener = null;
	private OnCancelListener cancelListener = null;
	private MoreClickListener moreListener = null;

	public ExitDialog(OnExitListener exitListener,
			OnCancelListener cancelListener, MoreClickListener moreListener) {
		this.exitListener = exitListener;
		this.cancelListener = cancelListener;
		this.moreListener = moreListener;
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗?")
				.setPositiveButton("退出", this).setNeutralButton("更多", this)
				.setNegativeButton("取消", this).setOnCancelListener(this).show();
	}

	/**
	 * Any button other than positive or neutral, which here means the negative button, goes to the
	 * cancel listener.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			exitListener.onExitEvent();
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			moreListener.onMoreClick();
		} else {
			cancelListener.onCancelEvent();
		}
	}

	public void onCancel(DialogInterface dialog) {
		cancelListener.onCancelEvent();
	}
}
