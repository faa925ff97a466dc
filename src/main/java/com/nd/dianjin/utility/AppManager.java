package com.nd.dianjin.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.nd.dianjin.webservice.GetAppListRequest;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    /**
     * Cached names of the installed packages; null makes the next use reload them.
     */
    public static List<String> packageList = null;

    /**
     * Built on first use and kept until PackageChangedBroadcastReceiver clears it.
     */
    private static List<String> getPackageList(Context context) {
        if (packageList == null) {
            List<String> names = new ArrayList<String>();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                // Only names are kept, and contains scans them one by one.
                names.add(info.packageName);
            }
            packageList = names;
        }
        return packageList;
    }

    /**
     * Marks each app of the shared list installed or not.
     */
    public static void judgeAdListInstallState(Context context) {
        List<String> installed = getPackageList(context);
        for (AppInfo appInfo : GetAppListRequest.allAppInfoList) {
            appInfo.setInstalled(installed.contains(appInfo.getPackageName()));
        }
    }

    /**
     * Launches an installed app; otherwise downloads its apk and hands it to the installer.
     */
    public static void openApp(Context context, AppInfo appInfo) {
        if (getPackageList(context).contains(appInfo.getPackageName())) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
            // A package with no launcher activity gives null, and then the click does nothing.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // Runs on its own thread because Android forbids network access on the main thread.
            // The application context keeps the thread from holding the activity.
            new Thread(new ApkDownloadTask(context.getApplicationContext(), appInfo)).start();
        }
    }
}
