package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.service.PackageChangedService;
import com.nd.dianjin.utility.FileUtil;
import com.nd.dianjin.webservice.GetSessionIdRequest;
import com.norvania.dianjin.cache.MemoryCache;

/**
 * Class that can load and present DianJin internal APP wall
 */
public class DianJinPlatform {

    /**
     * Operation successful
     */
    public static final int DIANJIN_SUCCESS = 0;
    /**
     * Generic error
     */
    public static final int DIANJIN_ERROR = -1;
    public static final int DIANJIN_ERROR_GET_BALANCE_FAILED = 5001;
    /**
     * Request Consume failed
     */
    public static final int DIANJIN_ERROR_REQUES_CONSUNE = 6001;
    /**
     * Balance not enough
     */
    public static final int DIANJIN_ERROR_BALANCE_NO_ENOUGH = 6002;
    /**
     * Account does not exist
     */
    public static final int DIANJIN_ERROR_ACCOUNT_NO_EXIST = 6003;
    /**
     * The order of serial number already exists
     */
    public static final int DIANJIN_ERROR_ORDER_SERIAL_REPEAT = 6004;
    /**
     * Beyond the largest amount for a consume request
     */
    public static final int DIANJIN_ERROR_BEYOND_LARGEST_AMOUNT = 6005;
    /**
     * The returned ConsumeId does not exist
     */
    public static final int DIANJIN_RETURN_CONSUME_ID_NO_EXIST = 6006;
    // Status code for successful activation app
    public final static short APP_ACTIVATED_SUCESS = 7;
    // Status code for failed activation
    public final static short APP_ACTIVATED_ERROR = 8;
    // Status code for duplicated
    public final static short APP_ACTIVATED_DUPLICATION = 9;
    public static final byte DIANJIN_OFFERWALL_DESTROY = 0;
    public static final byte DIANJIN_OFFERWALL_START = 1;
    // Application Context
    private static Context mContext;

    /**
     * Orientation of the offer wall; the ordinal is the "oriention" extra.
     */
    public enum Oriention {
        LANDSCAPE, PORTRAIT, SENSOR
    }

    /**
     * Title bar style of the offer wall; the ordinal is the "style" extra.
     */
    public enum TitleStyle {
        BLUE, BROWN, GREEN, ROSY, ORANGE, BLACK
    }

    /**
     * Release resources bound with DianJin.
     */
    public static void destroy() {
        // Stop service for listen to package changed broadcast
        mContext.stopService(new Intent(mContext, PackageChangedService.class));

        MemoryCache.getInstance().clearAll();
        // Delete downloaded files
        FileUtil.deleteDownLoadFile(mContext);
    }

    /**
     * Initialize application context and set the app id and app key.
     *
     * @param appContext Application Context
     */
    public static void initialize(Context appContext, int accountId, String appKey) {
        mContext = appContext;
        GetSessionIdRequest.setAppId(accountId);
        GetSessionIdRequest.setAppKey(appKey);
        // Start service for listen to package changed broadcast
        mContext.startService(new Intent(mContext, PackageChangedService.class));
    }

    /**
     * Set the listener to get callback based on the result of app activation
     *
     * @param listener The listener for the result of application activation
     */
    public static void setAppActivatedListener(AppActivatedListener listener) {
        PackageChangedBroadcastReceiver.setListener(listener);
    }

    /**
     * Set the listener to listen at the status of offer wall
     *
     * @param listener The listener for the offer wall activity
     */
    public static void setOfferWallStateListener(OfferWallStateListener listener) {
        OfferAppActivity.setActivityListener(listener);
    }

    /**
     * Start the activity that displays the DianJin App Wall.
     *
     * @param context   Context used to start the activity
     * @param oriention Orientation of AppWall
     */
    public static void showOfferWall(Context context, DianJinPlatform.Oriention oriention) {
        Intent intent = new Intent(context, OfferAppActivity.class);
        intent.putExtra("oriention", oriention.ordinal());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Start the activity that displays the DianJin App Wall with the given
     * orientation and title bar style.
     *
     * @param context    Context used to start the activity
     * @param oriention  Orientation of AppWall
     * @param titleStyle Title bar style of AppWall
     */
    public static void showOfferWall(Context context, DianJinPlatform.Oriention oriention, DianJinPlatform.TitleStyle titleStyle) {
        Intent intent = new Intent(context, OfferAppActivity.class);
        intent.putExtra("oriention", oriention.ordinal());
        intent.putExtra("style", titleStyle.ordinal());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
