package com.nd.dianjin.broadcastreceiver;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Hands the server's activation code (7, 8 or 9) to the app's listener; a failed request counts
 * as a failed activation.
 */
final class AppActivatedResponseListener extends WebServiceListener {

    @Override
    public final void onResponse(int code, Object result) {
        // Read once into a local, so a setListener(null) running at the same time cannot clear it
        // between the check and the call.
        AppActivatedListener listener = PackageChangedBroadcastReceiver.listener;
        if (listener != null) {
            // result is cast to Integer only on success.
            listener.onAppActivatedResponse(code == DianJinPlatform.DIANJIN_SUCCESS ? (Integer) result : DianJinPlatform.APP_ACTIVATED_ERROR);
        }
    }
}
