/*
 * Passes one web service response to every listener in a list the caller supplies. Before that it
 * resets the gateway's request state to 0, and it sets the recorded page index to -1 when the code
 * is not success.
 */
package com.nd.dianjin.webservice;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.utility.LogUtil;

import java.util.List;

final class BatchResponseListener extends WebServiceListener {

	private final List<WebServiceListener> listeners;

	BatchResponseListener(List<WebServiceListener> listeners) {
		this.listeners = listeners;
	}

	@Override
	public final void onResponse(int responseCode, Object result) {

		RequestAppListGateway.setRequestState(0);

		LogUtil.d("RequestAppListGateway", "request方法取到返回值了++responseCode="
				+ responseCode);
		if (responseCode != DianJinPlatform.DIANJIN_SUCCESS) {
			RequestAppListGateway.recordPageIndex = -1;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onResponse(responseCode, result);
		}
		// The list is emptied so that a later response cannot reach these listeners again through
		// it.
		listeners.clear();
	}
}
