/*
 * Starts each request on its own BusinessProcess thread, optionally behind a cancelable progress
 * dialog. A success is delivered by first letting the request take its result, then calling the
 * listener with DIANJIN_SUCCESS.
 */
package com.nd.dianjin.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import com.nd.dianjin.DianJinPlatform;

/**
 * Starts requests and hands their results on.
 */
public final class RequestHelper {
	static boolean lastRequestFailed = false;
	/**
	 * A single static dialog; starting a second request with progress replaces this reference, so
	 * only the newer dialog can be dismissed through showProgressBar.
	 */
	private static ProgressDialog progressDialog = null;
	private final WebServiceListener listener;

	private RequestHelper(WebServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs the request on a worker thread; with showProgress a cancelable progress dialog shows
	 * until it answers, and cancelling the dialog cancels the request.
	 */
	public static void start(Context context, AbstractServiceRequest request, WebServiceListener listener,
			boolean showProgress) {
		if (showProgress) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载，请稍候...");
			progressDialog.setOnCancelListener(request);
			showProgressBar(true);
		}
		RequestHelper helper = new RequestHelper(listener);
		new BusinessProcess(context, request, new RequestResultHandler(helper, context, request, listener),
				showProgress).start();
	}

	static void showProgressBar(boolean show) {
		// Dismissing clears the field, so later calls do nothing until start creates a new dialog.
		if (progressDialog == null) {
			return;
		}
		if (show) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void onSuccess(Context context, Message msg, AbstractServiceRequest request) {
		onSuccess(context, request, listener, msg);
	}

	final void onSuccess(Context context, AbstractServiceRequest request, WebServiceListener listener, Message msg) {
		// onResult runs before the listener so that, for an app list page, the shared list already
		// holds the page when the listener reads it.
		request.onResult(msg.obj);
		if (listener != null) {
			listener.onResponse(DianJinPlatform.DIANJIN_SUCCESS, msg.obj);
		}
	}
}
