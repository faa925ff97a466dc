package com.nd.dianjin.webservice;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an installed promoted app; the result is the server's activation code.
 */
public final class ActivateAppRequest extends AbstractServiceRequest {
	private final String packageName;

	public ActivateAppRequest(String packageName) {
		this.packageName = packageName;
	}

	@Override
	final String getQuery() {
		// Uses the shared session id; the worker fetches it first while it is null.
		return "activate?sessionId=" + GetSessionIdRequest.sessionId + "&package=" + Uri.encode(packageName);
	}

	@Override
	final Object parse(JSONObject json) throws JSONException {
		// A missing "code" throws, which the worker reports as FAILURE.
		return json.getInt("code");
	}
}
