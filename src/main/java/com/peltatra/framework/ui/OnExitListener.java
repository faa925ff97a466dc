/*
 * Callback run when the exit dialog's exit button is pressed.
 */
package com.peltatra.framework.ui;

public interface OnExitListener {
	void onExitEvent();
}
