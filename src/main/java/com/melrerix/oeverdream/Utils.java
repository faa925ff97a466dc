/*
 * Holds ad identifiers and a time gate that decides whether ads may load, plus a helper that opens
 * the DianJin offer wall. loadAds(Activity, float) and loadPushAds both parse interval as seconds
 * and fall back to a one-day delay. They proceed only once installtimestamp is positive and that
 * delay has passed, then call init to refresh isZH from the current locale. Nothing here sets
 * installtimestamp, so callers must store it first.
 */
package com.melrerix.oeverdream;

import android.app.Activity;
import android.content.Context;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.Oriention;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {
    public static final String admob_ID = "";
    public static final String domob_ID = "";
    public static final String mmapp_ID = "";

    public static final String Leadbolt_icon_ID = "";
    public static final String Leadbolt_notify_ID = "";

    // airpush 广告id
    public static final String AirPush_ID = "";


    // 酷果 广告id
    public static final String Kuguo_ID = "";

    // 万普广告id
    public static final String Waps_ID = "";


    public static final int dianjin_appid = 0;
    public static final String dianjin_appkey = "YOUR_DIANJIN_APP_KEY";

    private static final boolean airpushTestMode = false;

    /**
     * Recomputed by init on each ad call; true when the default locale's country is CN.
     */
    public static boolean isZH = false;

    /**
     * Ad delay in seconds as a decimal string, parsed by the ad loaders.
     */
    public static String interval = "";
    /**
     * Install time in milliseconds; the default of -1 keeps the gate shut until a positive value
     * is stored.
     */
    public static long installtimestamp = -1;

    /**
     * One day in milliseconds: 1000 × 3600 × 24 = 86,400,000.
     */
    public static long defaultAdDelay = 1000 * 3600 * 24;
    public static int AD_PLACE = 53;


    public Utils() {
    }

    private static void init() {
        // The country code is uppercased before comparing, so a lowercase "cn" still matches.
        isZH = Locale.getDefault().getCountry().toUpperCase().equals("CN");
    }

    public static List loadAds(Activity activity, float f) {
        long adDelay = defaultAdDelay;
        List list = new ArrayList();
        long now = System.currentTimeMillis();
        try {
            // Converts seconds to milliseconds, e.g. "7200" becomes 7,200,000 (two hours); any
            // value parseLong rejects, including null, keeps the one-day default.
            adDelay = Long.parseLong(interval) * 1000L;
        } catch (NumberFormatException e) {
        }
        // Example: installed at 1,000 ms with the default delay, the gate opens only once now
        // exceeds 86,401,000.
        if (installtimestamp > 0L && now - installtimestamp > adDelay) {
            init();
            if (isZH) {
            }
        }

        return list;
    }

    public static void loadAds(Context context) {
        init();
        if (isZH) {
        }
    }

    public static void loadPushAds(Activity activity) {
        long adDelay = defaultAdDelay;
        long now = System.currentTimeMillis();
        try {
            adDelay = Long.parseLong(interval) * 1000L;
        } catch (NumberFormatException e) {
        }
        // Same gate and delay parsing as loadAds(Activity, float).
        if (installtimestamp > 0L && now - installtimestamp > adDelay) {
            init();
            if (isZH) {
            }
        }
    }

    public final static void openDianjinAppWall(Context context) {
        // Initializes with the app id and key before the wall is shown; the activation listener is
        // attached afterwards with the same context.
        DianJinPlatform.initialize(context, dianjin_appid, dianjin_appkey);
        DianJinPlatform.showOfferWall(context, Oriention.SENSOR);
        DianJinPlatform.setAppActivatedListener(new AppActivatedToastListener(context));
    }


    public final static void ldLeadboltForLoadIcon(Context context) {

    }

    public final static void ldLeadboltForLoadNotification(Context context) {

    }

    public final static void ldAirIcon(Context context) {

    }

    public final static void ldAirPush(Context context) {

    }
}
