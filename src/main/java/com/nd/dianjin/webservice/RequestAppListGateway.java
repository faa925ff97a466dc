package com.nd.dianjin.webservice;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one app list request at a time: a second caller for the page in flight, or for a refresh
 * in flight, waits for that same answer.
 */
public final class RequestAppListGateway {
	/**
	 * The page (start index) last asked for; -1 when none or after a failure.
	 */
	public static int recordPageIndex = -1;
	/**
	 * Listeners waiting for the refresh in flight.
	 */
	static final List<WebServiceListener> pendingListeners = new ArrayList<WebServiceListener>();
	/**
	 * Shared by every refresh; the callers waiting for it sit in pendingListeners.
	 */
	private static final RefreshResponseListener refreshResponseListener = new RefreshResponseListener();
	private static List<WebServiceListener> pageListeners = new ArrayList<WebServiceListener>();
	// 0 idle, 1 a page in flight, 2 a refresh in flight
	private static int requestState = 0;

	static void setRequestState(int state) {
		requestState = state;
	}

	/**
	 * The wall's first page (start 0) shows the progress dialog.
	 */
	public static void getAppList(Context context, int start, int count, WebServiceListener listener) {
		// Only a page request in flight for the same start is joined; any other start, or a
		// refresh in flight, starts a new request.
		if (requestState == 1 && recordPageIndex == start) {
			pageListeners.add(listener);
			return;
		}
		recordPageIndex = start;
		requestState = 1;
		// A new list, so callers added now never get the answer of a page in flight for another
		// start.
		pageListeners = new ArrayList<WebServiceListener>();
		pageListeners.add(listener);
		RequestHelper.start(context, new GetAppListRequest(start, count, false),
				new BatchResponseListener(pageListeners), start == 0 && context instanceof Activity);
	}

	public static void refreshAppList(Context context, int count, WebServiceListener listener) {
		// Added before the state check, so a caller during a refresh in flight receives that
		// refresh's answer.
		pendingListeners.add(listener);
		if (requestState == 2) {
			return;
		}
		requestState = 2;
		RequestHelper.start(context, new GetAppListRequest(0, count, true), refreshResponseListener, false);
	}
}
