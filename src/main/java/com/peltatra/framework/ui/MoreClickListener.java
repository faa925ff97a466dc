/*
 * Callback run when the exit dialog's more button is pressed.
 */
package com.peltatra.framework.ui;

public interface MoreClickListener {
	void onMoreClick();
}
