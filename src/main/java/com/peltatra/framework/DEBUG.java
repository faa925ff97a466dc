/*
 * Writes a message to Android's debug log under the fixed tag DEBUG.
 */
package com.peltatra.framework;

import android.util.Log;

public class DEBUG {
	public static void debug(String msg) {
		Log.d("DEBUG", msg);
	}
}
