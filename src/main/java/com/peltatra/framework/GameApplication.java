package com.peltatra.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class GameApplication extends Application {
	// Cleared by BaseActivity.onCreate each time an activity starts.
	public static boolean isFinished = false;
	// Class of the push ad service, from the manifest meta-data PUSH_CLASS; null when none is named.
	public String pushClassName = null;
	private InstallRecorder installRecorder = null;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			pushClassName = info.metaData.getString("PUSH_CLASS");
		} catch (NameNotFoundException e) {
		}
		// Created once per process; init() must still be called to record the first start.
		installRecorder = new InstallRecorder(this);
	}

	public InstallRecorder getInstallRecorder() {
		return installRecorder;
	}

	// Records now as the time of the last online config fetch (KenelService).
	public void recordFetch() {
		// commit writes before returning, so the time is stored when the service stops itself.
		getSharedPreferences("fetch", Context.MODE_PRIVATE).edit()
				.putLong("lastFetchTime", System.currentTimeMillis()).commit();
	}

	// hours is the interval in hours; when it does not parse, defaultMs is used instead.
	public boolean shouldRefetch(String hours, long defaultMs) {
		long lastFetchTime = getSharedPreferences("fetch", Context.MODE_PRIVATE)
				.getLong("lastFetchTime", 0);
		// No fetch recorded yet: always refetch, whatever the interval.
		if (lastFetchTime == 0)
			return true;
		long interval = defaultMs;
		try {
			// E.g. "6" gives 6 × 3600000 = 21600000 ms; text that is not a whole number keeps
			// defaultMs.
			interval = Long.parseLong(hours) * 3600000L;
		} catch (NumberFormatException e) {
		}
		// Strictly greater: exactly one interval after the fetch does not refetch yet. A clock set
		// back gives a negative difference and no refetch.
		return System.currentTimeMillis() - lastFetchTime > interval;
	}
}
