package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one page of the promoted apps; the pages fill the shared allAppInfoList.
 */
public final class GetAppListRequest extends AbstractServiceRequest {
	/**
	 * Changed only by onResult, which runs on the main thread.
	 */
	public static final List<AppInfo> allAppInfoList = new ArrayList<AppInfo>();
	private final int start;
	private final int count;
	private final boolean refresh;

	/**
	 * A refresh replaces the whole shared list with its page.
	 */
	public GetAppListRequest(int start, int count, boolean refresh) {
		this.start = start;
		this.count = count;
		this.refresh = refresh;
	}

	@Override
	final String getQuery() {
		return "applist?sessionId=" + GetSessionIdRequest.sessionId + "&start=" + start + "&count=" + count;
	}

	@Override
	final Object parse(JSONObject json) throws JSONException {
		// A missing "apps" array fails the request; an empty one gives an empty page.
		JSONArray apps = json.getJSONArray("apps");
		List<AppInfo> page = new ArrayList<AppInfo>();
		for (int i = 0; i < apps.length(); i++) {
			page.add(new AppInfo(apps.getJSONObject(i)));
		}
		return page;
	}

	@Override
	final void onResult(Object result) {
		// The result comes from parse of this same request, so it is always a list of AppInfo.
		List<AppInfo> page = (List<AppInfo>) result;
		if (refresh) {
			allAppInfoList.clear();
		}
		// The page takes the rows from start on, so a page fetched again replaces its own rows.
		for (int i = 0; i < page.size(); i++) {
			// E.g. with 30 rows, a page of 10 at start 20 replaces rows 20–29; at start 30 it
			// appends rows 30–39. A start past the size appends at the end.
			if (start + i < allAppInfoList.size()) {
				allAppInfoList.set(start + i, page.get(i));
			} else {
				allAppInfoList.add(page.get(i));
			}
		}
	}
}
