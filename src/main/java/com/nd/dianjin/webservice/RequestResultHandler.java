/*
 * Turns each BusinessProcess result message into a helper success callback or a listener
 * notification. Along the way it updates RequestHelper's static failure flag and progress bar.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.utility.LogUtil;

/**
 * 处理进度条显示、网络获取失败等状况
 * 
 */
final class RequestResultHandler extends Handler {

	private final Context context;
	private final AbstractServiceRequest request;
	private final WebServiceListener listener;
	private RequestHelper helper;

	RequestResultHandler(RequestHelper helper, Context context,
			AbstractServiceRequest request, WebServiceListener listener) {
		this.helper = helper;
		this.context = context;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		// An arg1 of 1 marks a request shown with a progress bar; on success that bar is hidden
		// and the onSuccess overload without a listener is used.
		int progressBar = msg.arg1;
		if (msg.what == BusinessProcess.SUCCESS) {
			RequestHelper.lastRequestFailed = false;

			if (progressBar == 1) {
				RequestHelper.showProgressBar(false);
				helper.onSuccess(context, msg, request);
			} else {
				helper.onSuccess(context, request, listener, msg);
			}

		} else if (msg.what == BusinessProcess.CANCELLED) {
			// Cancellation reports code -2 to the listener, if one exists.
			LogUtil.d("11111", "msg.what == BusinessProcess.CANCELLED");
			if (listener != null) {
				listener.onResponse(-2,
						null);
			}
		} else {
			// Any other what value is a failure: the listener gets DIANJIN_ERROR, and the failure
			// flag and progress-bar hide still happen when there is no listener.
			if (listener != null) {
				LogUtil.i("RequestHelper", "Unknown act");
				listener.onResponse(DianJinPlatform.DIANJIN_ERROR,
						null);
			}
			RequestHelper.lastRequestFailed = true;
			RequestHelper.showProgressBar(false);
		}

	}
}
