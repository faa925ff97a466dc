package com.nd.dianjin.activity;

/**
 * Reloads the offer wall's list from its first page; posted by onRefresh.
 */
final class RefreshRunnable implements Runnable {
    private OfferAppActivity activity;

    RefreshRunnable(OfferAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Posted rather than called directly, so the reload starts once the refresh gesture has been
     * handled.
     */
    public final void run() {
        OfferAppActivity.refreshAppList(activity);
    }
}
