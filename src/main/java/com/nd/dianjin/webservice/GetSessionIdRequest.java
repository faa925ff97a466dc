/*
 * Builds the session query from the static app id and key, and stores the id the server returns in
 * a static field shared by every request.
 */
package com.nd.dianjin.webservice;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the session id that the other requests carry.
 */
public final class GetSessionIdRequest extends AbstractServiceRequest {
	private static int appId;
	private static String appKey;
	static String sessionId = null;

	public static int getAppId() {
		return appId;
	}

	public static void setAppId(int id) {
		appId = id;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	@Override
	final String getQuery() {
		return "session?appId=" + appId + "&appKey=" + Uri.encode(appKey);
	}

	@Override
	final Object parse(JSONObject json) throws JSONException {
		// Storing it here, on the worker thread, makes BusinessProcess skip the session fetch for
		// later requests.
		sessionId = json.getString("sessionId");
		return sessionId;
	}
}
