package com.peltatra.framework;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the time of the first start in the app's preferences.
public class InstallRecorder {
	private SharedPreferences preferences = null;

	public InstallRecorder(Context context) {
		preferences = context.getSharedPreferences("install", Context.MODE_PRIVATE);
	}

	// Records the time only once; later calls keep the first one.
	public void init() {
		// A stored time is never overwritten; it lives in the "install" preferences, so it lasts
		// until app data is cleared.
		if (getInstallTime() == 0) {
			preferences.edit().putLong("installTime", System.currentTimeMillis())
					.commit();
		}
	}

	// 0 until init() has run.
	public long getInstallTime() {
		return preferences.getLong("installTime", 0);
	}
}
