/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). The served
 * com.umeng.umsdk:analytics lacks onError, setAutoLocation, updateOnlineConfig and
 * getConfigParams. This one sends nothing: it logs the session under the tag "MobclickAgent" and
 * answers getConfigParams from the online config kept in the app's SharedPreferences
 * "online_config" (one string per key, e.g. base_params, push_ad_params).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void onError(Context context) {
	}

	public static void setAutoLocation(boolean auto) {
	}

	// There is no analytics server: the kept online config stays as it is.
	public static void updateOnlineConfig(Context context) {
	}

	// The online config last received, "" when absent.
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "session start " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "session end " + context.getClass().getName());
	}
}
