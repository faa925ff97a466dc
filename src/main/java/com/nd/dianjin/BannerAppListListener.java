package com.nd.dianjin;

import com.nd.dianjin.webservice.WebServiceListener;

import java.util.List;

/**
 * Hands the banner the apps of its request; on failure the stock banner stays.
 */
final class BannerAppListListener extends WebServiceListener {
    private final OfferBanner banner;

    BannerAppListListener(OfferBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onResponse(int code, Object result) {
        if (code == DianJinPlatform.DIANJIN_SUCCESS) {
            // showApps ignores an empty list, so the stock banner also stays when the server
            // returns no apps.
            banner.showApps((List) result);
        }
    }
}
