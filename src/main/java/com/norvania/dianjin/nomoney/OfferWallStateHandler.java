/*
 * Listens for offer wall lifecycle events and shows a short toast on the activity when the wall
 * starts or ends.
 */
package com.norvania.dianjin.nomoney;

import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.OfferWallStateListener;

final class OfferWallStateHandler implements OfferWallStateListener {
    private DianJinDemo activity;

    OfferWallStateHandler(DianJinDemo activity) {
        this.activity = activity;
    }

    public final void onOfferWallState(int result) {
        switch (result) {
            case DianJinPlatform.DIANJIN_OFFERWALL_DESTROY:
                Toast.makeText(activity, "推广墙结束", Toast.LENGTH_SHORT).show();
                return;
            case DianJinPlatform.DIANJIN_OFFERWALL_START:
                Toast.makeText(activity, "推广墙开始", Toast.LENGTH_SHORT).show();
                return;
            // Every other state code returns silently, with no toast or log.
            default:
                return;
        }
    }
}
