/*
 * Builds a flipping banner of promoted apps. The constructor sets the flip interval and the slide
 * animations, then shows a stock BannerView. It either fills itself at once from the shared app
 * list or requests the list and lets BannerAppListListener call showApps when the list arrives.
 * showApps swaps the stock view for one view per app and starts flipping, and a click hands that
 * app to AppManager to open or install.
 */
package com.nd.dianjin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.utility.BannerColorConfig;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.RequestAppListGateway;

import java.util.List;

/**
 * Banner that shows the promoted apps one at a time, the next one every interval.
 */
public class OfferBanner extends ViewFlipper implements View.OnClickListener {

    public enum AnimationType {
        ANIMATION_PUSHLEFT
    }

    public enum BackgroundStyle {
        BLUE, BROW, GREEN, ORANGE, ROSY, BLACK
    }

    private final BannerColorConfig colorConfig;

    public OfferBanner(Context context, int interval, AnimationType animationType, BannerColorConfig colorConfig) {
        super(context);
        this.colorConfig = colorConfig;
        setFlipInterval(interval);
        // Any other animation type, null included, leaves the ViewFlipper's default of no
        // animation.
        if (animationType == AnimationType.ANIMATION_PUSHLEFT) {
            // The next app comes in from the right while the shown one leaves to the left.
            setInAnimation(pushAnimation(1f, 0f));
            setOutAnimation(pushAnimation(0f, -1f));
        }
        // The stock banner shows until the apps arrive, and stays if none do.
        addView(new BannerView(context));
        // When an earlier request has already filled the shared list, this banner skips the
        // network.
        if (GetAppListRequest.allAppInfoList.isEmpty()) {
            RequestAppListGateway.getAppList(context.getApplicationContext(), 0, 10, new BannerAppListListener(this));
        } else {
            showApps(GetAppListRequest.allAppInfoList);
        }
    }

    private static Animation pushAnimation(float fromX, float toX) {
        // The offsets are fractions of the parent's width: 1f starts one full width to the right
        // and -1f ends one width to the left, with no vertical movement. Each slide takes 500 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(500);
        return animation;
    }

    void showApps(List<AppInfo> apps) {
        // Returning early keeps the stock view, so the flipper is never left with no child.
        if (apps.isEmpty()) {
            return;
        }
        removeAllViews();
        for (AppInfo appInfo : apps) {
            BannerView bannerView = new BannerView(getContext());
            bannerView.setAppInfo(appInfo, colorConfig);
            bannerView.rewardTextView.setText(appInfo.getReward());
            bannerView.rewardTextView.setTextColor(colorConfig.getRewardColor());
            // Only app views get this listener, so the cast in onClick holds.
            bannerView.setOnClickListener(this);
            addView(bannerView);
        }
        startFlipping();
    }

    public void onClick(View v) {
        AppManager.openApp(getContext(), ((BannerView) v).getAppInfo());
    }
}
