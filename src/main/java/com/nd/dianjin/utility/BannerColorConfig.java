/*
 * Mutable holder of the banner's colours and background style. The host app sets these values, and
 * OfferBanner passes them to its app views and reads the reward colour itself.
 */
package com.nd.dianjin.utility;

import com.nd.dianjin.OfferBanner;

/**
 * Colours and background style of the banner.
 */
public class BannerColorConfig {
    /**
     * Colour fields stay 0 until set, and 0 read as ARGB is fully transparent. An unset reward
     * colour therefore draws invisible reward text.
     */
    private int backgroundColor;
    private int nameColor;
    private int detailColor;
    private int rewardColor;
    /**
     * Null until setBackgroundStyle is called.
     */
    private OfferBanner.BackgroundStyle backgroundStyle;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public int getDetailColor() {
        return detailColor;
    }

    public void setDetailColor(int detailColor) {
        this.detailColor = detailColor;
    }

    public int getRewardColor() {
        return rewardColor;
    }

    public void setRewardColor(int rewardColor) {
        this.rewardColor = rewardColor;
    }

    public OfferBanner.BackgroundStyle getBackgroundStyle() {
        return backgroundStyle;
    }

    public void setBackgroundStyle(OfferBanner.BackgroundStyle backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }
}
