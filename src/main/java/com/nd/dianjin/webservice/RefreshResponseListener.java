package com.nd.dianjin.webservice;

import com.nd.dianjin.utility.LogUtil;

final class RefreshResponseListener extends WebServiceListener {

	@Override
	public final void onResponse(int responsecode, Object tttt) {
		LogUtil.d("RequestAppListGateway", "refresh有返回值了++responsecode="
						+ responsecode);

		// The request state is reset before any waiting listener runs, so callbacks already see
		// this refresh as finished.
		RequestAppListGateway.setRequestState(0);

		LogUtil.d("RequestAppListGateway", "responsecode---" + responsecode
						+ "tttt=" + tttt);

		// Any nonzero code, including failure, resets recordPageIndex to -1.
		if (responsecode != 0) {
			RequestAppListGateway.recordPageIndex = -1;
		}

		for (int i = 0; i < RequestAppListGateway.pendingListeners.size(); i++) {
			((WebServiceListener) RequestAppListGateway.pendingListeners.get(i)).onResponse(responsecode, tttt);
		}
		// Cleared only after every waiting listener is notified, so each is called once per
		// response.
		RequestAppListGateway.pendingListeners.clear();

	}
}
