/*
 * Worker thread that fetches and parses one request, first fetching a session id when none is
 * stored yet. It then sends one message to the handler carrying the outcome code, the result and
 * the progress flag.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.utility.FileUtil;
import com.nd.dianjin.utility.LogUtil;

import org.json.JSONObject;

/**
 * Worker that runs one request over HTTP GET and posts its outcome to the result handler.
 */
final class BusinessProcess extends Thread {
	static final int SUCCESS = 0;
	static final int FAILURE = 1;
	static final int CANCELLED = 2;

	private final Context context;
	private final AbstractServiceRequest request;
	private final Handler handler;
	private final boolean progressBar;

	BusinessProcess(Context context, AbstractServiceRequest request, Handler handler, boolean progressBar) {
		this.context = context;
		this.request = request;
		this.handler = handler;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		// Starts as FAILURE so any exception, including a failed session fetch, leaves that code;
		// arg1 tells the handler whether a progress dialog was shown.
		Message msg = handler.obtainMessage(FAILURE);
		msg.arg1 = progressBar ? 1 : 0;
		try {
			// The session id is asked for once, before the first other request.
			if (GetSessionIdRequest.sessionId == null && !(request instanceof GetSessionIdRequest)) {
				GetSessionIdRequest sessionRequest = new GetSessionIdRequest();
				sessionRequest.parse(fetch(sessionRequest));
			}
			msg.obj = request.parse(fetch(request));
			msg.what = SUCCESS;
		} catch (Exception e) {
			LogUtil.d("BusinessProcess", "request failed: " + e);
		}
		// A cancel wins over both success and failure, though obj may still hold a parsed result.
		if (request.cancelled) {
			msg.what = CANCELLED;
		}
		handler.sendMessage(msg);
	}

	private JSONObject fetch(AbstractServiceRequest serviceRequest) throws Exception {
		// Reads the whole response, decodes it as UTF-8 and parses it as one JSON object; an
		// answer that is not a JSON object throws here.
		return new JSONObject(new String(FileUtil.readUrl(serviceRequest.getUrl(context)), "UTF-8"));
	}
}
