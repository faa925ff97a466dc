/*
 * Callback run when the exit dialog is dismissed by cancel or back.
 */
package com.peltatra.framework.ui;

public interface OnCancelListener {
	void onCancelEvent();
}
