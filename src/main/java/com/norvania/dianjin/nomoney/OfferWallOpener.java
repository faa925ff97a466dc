/*
 * Click listener for the offer button that opens the platform's offer wall over the demo activity,
 * with orientation following the sensor.
 */
package com.norvania.dianjin.nomoney;

import android.view.View;
import android.view.View.OnClickListener;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.Oriention;

final class OfferWallOpener implements OnClickListener {
    private DianJinDemo activity;

    OfferWallOpener(DianJinDemo activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        DianJinPlatform.showOfferWall(activity, Oriention.SENSOR);
    }
}
