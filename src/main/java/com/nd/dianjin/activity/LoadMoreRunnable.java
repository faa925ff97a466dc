package com.nd.dianjin.activity;

/**
 * Shows the next page of the offer wall; posted by onLoadMore.
 */
final class LoadMoreRunnable implements Runnable {
    private OfferAppActivity activity;

    LoadMoreRunnable(OfferAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Posted rather than called, so the page is shown after the pull gesture's event has been
     * handled.
     */
    public final void run() {
        activity.loadNextPage();
    }
}
