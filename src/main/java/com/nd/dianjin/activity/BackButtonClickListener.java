/*
 * Click listener that closes the offer wall by finishing the OfferAppActivity it was given.
 */
package com.nd.dianjin.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the offer wall.
 */
final class BackButtonClickListener implements OnClickListener {
    private OfferAppActivity activity;

    BackButtonClickListener(OfferAppActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
