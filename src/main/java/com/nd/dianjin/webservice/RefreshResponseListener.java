/*
 * Handles a refresh response the same way as the batch listener, but forwards it to the gateway's
 * shared static pendingListeners list instead of a list of its own.
 */
package com.nd.dianjin.webservice;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.utility.LogUtil;

final class RefreshResponseListener extends WebServiceListener {

	@Override
	public final void onResponse(int responseCode, Object result) {
		LogUtil.d("RequestAppListGateway", "refresh有返回值了++responseCode="
						+ responseCode);

		RequestAppListGateway.setRequestState(0);

		LogUtil.d("RequestAppListGateway", "responseCode---" + responseCode
						+ "result=" + result);

		// Only non-success codes touch the page index; a successful refresh leaves it as the
		// gateway last set it.
		if (responseCode != DianJinPlatform.DIANJIN_SUCCESS) {
			RequestAppListGateway.recordPageIndex = -1;
		}

		for (int i = 0; i < RequestAppListGateway.pendingListeners.size(); i++) {
			RequestAppListGateway.pendingListeners.get(i).onResponse(responseCode, result);
		}
		// Clearing the shared list after the loop keeps the listeners registered for this refresh
		// from hearing the next one.
		RequestAppListGateway.pendingListeners.clear();

	}
}
