package com.nd.dianjin.listener;

/**
 * Receives 1 when the offer wall opens and 0 when it closes.
 */
public interface OfferWallStateListener {
    void onOfferWallState(int result);
}
