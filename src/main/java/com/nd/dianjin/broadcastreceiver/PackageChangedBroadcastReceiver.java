/*
 * Handles package broadcasts. Every intent drops AppManager's cached package list, so install
 * states are reloaded on their next use. Only an added package that matches an app in the shared
 * wall list is reported to the server with ActivateAppRequest. The answer reaches the static
 * listener through AppActivatedResponseListener.
 */
package com.nd.dianjin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.webservice.ActivateAppRequest;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.RequestHelper;

/**
 * Reports an installed app of the wall to the server; any package change reloads install states.
 */
public class PackageChangedBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so a single listener serves every receiver instance; while it is null, answers are
     * dropped.
     */
    static AppActivatedListener listener = null;

    public static void setListener(AppActivatedListener appActivatedListener) {
        listener = appActivatedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.packageList = null;
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        for (AppInfo appInfo : GetAppListRequest.allAppInfoList) {
            // The first matching app sends one report and ends the loop, so a duplicate entry
            // causes no second report.
            if (appInfo.getPackageName().equals(packageName)) {
                RequestHelper.start(context, new ActivateAppRequest(packageName), new AppActivatedResponseListener(), false);
                return;
            }
        }
    }
}
