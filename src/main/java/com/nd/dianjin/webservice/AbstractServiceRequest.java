package com.nd.dianjin.webservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.nd.dianjin.r.DianjinConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the DianJin server: its query and the parsing of the server's JSON answer.
 */
public abstract class AbstractServiceRequest implements DialogInterface.OnCancelListener {

	/**
	 * Set when the request's progress dialog is cancelled; the worker then reports CANCELLED.
	 */
	volatile boolean cancelled = false;

	/**
	 * Path and query of this call below the server's base URL.
	 */
	abstract String getQuery();

	/**
	 * Turns the answer into the result handed to the listener; runs on the worker thread.
	 */
	abstract Object parse(JSONObject json) throws JSONException;

	/**
	 * Takes the result on the main thread, before the listener gets it.
	 */
	void onResult(Object result) {
	}

	/**
	 * The server's base URL comes from the host app's manifest meta-data.
	 */
	final String getUrl(Context context) throws PackageManager.NameNotFoundException {
		String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString(DianjinConst.SERVER_KEY);
		// The query has no leading slash, so the server value must end with one: a base ending in
		// "/api/" gives "/api/activate?...".
		return server + getQuery();
	}

	/**
	 * Runs on the main thread; the worker still finishes its call and checks the flag afterwards,
	 * hence volatile.
	 */
	public void onCancel(DialogInterface dialog) {
		cancelled = true;
	}
}
