/*
 * Reports the result of a DianJin app activation as a short toast shown through the context given
 * at construction. The callback switches on the result code. Success, error and duplicate each
 * have their own branch, and any other code takes the default branch, so every callback shows
 * exactly one toast.
 */
package com.melrerix.oeverdream;

import android.content.Context;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;

/**
 * Listener for app activation
 */
final class AppActivatedToastListener implements AppActivatedListener {

    /**
     * Application Context
     */
    final Context appContext;

    /**
     * Constructor
     */
    AppActivatedToastListener(Context appContext) {
        this.appContext = appContext;
    }

    /*(non-Javadoc)
     * @see com.nd.dianjin.listener.AppActivatedListener#onAppActivatedResponse(int)
     */
    @Override
    public void onAppActivatedResponse(int result) {
        // Codes other than the three platform constants reach the default branch, so none goes
        // without a toast.
        switch (result) {
            case DianJinPlatform.APP_ACTIVATED_SUCESS:
                Toast.makeText(appContext, "",
                        Toast.LENGTH_SHORT).show();
                break;
            case DianJinPlatform.APP_ACTIVATED_ERROR:
                Toast.makeText(appContext, "",
                        Toast.LENGTH_SHORT).show();
                break;
            case DianJinPlatform.APP_ACTIVATED_DUPLICATION:
                Toast.makeText(appContext, "",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(appContext, "",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
