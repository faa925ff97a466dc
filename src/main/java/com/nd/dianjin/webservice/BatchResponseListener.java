package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.LogUtil;

import java.util.List;

final class BatchResponseListener extends WebServiceListener {

	private final List listeners;

	/**
	 * The list is kept as given, not copied, and is emptied after dispatch.
	 */
	BatchResponseListener(List listeners) {
		this.listeners = listeners;
	}

	@Override
	public final void onResponse(int responsecode, Object tttt) {

		// Reset before notifying, so listeners see no request in progress.
		RequestAppListGateway.setRequestState(0);

		LogUtil.d("RequestAppListGateway", "request方法取到返回值了++responsecode="
				+ responsecode);
		if (responsecode != 0) {
			RequestAppListGateway.recordPageIndex = -1;
		}
		for (int i = 0; i < listeners.size(); i++) {
			WebServiceListener listener = (WebServiceListener) listeners.get(i);
			listener.onResponse(responsecode, tttt);
		}
		// Emptying the list means a second response would notify no one.
		listeners.clear();
	}
}
