package com.nd.dianjin.listener;

/**
 * Receives the server's answer to an app activation report.
 */
public interface AppActivatedListener {
    /**
     * result is the server's code 7, 8 or 9, or APP_ACTIVATED_ERROR when the request failed.
     */
    void onAppActivatedResponse(int result);
}
