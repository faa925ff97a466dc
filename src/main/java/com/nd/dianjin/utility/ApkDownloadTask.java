/*
 * Runnable, started on its own thread by AppManager.openApp. It reads a promoted app's whole apk
 * into memory, writes it to the download folder under the app's package name, then opens the
 * system installer on the file.
 */
package com.nd.dianjin.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a promoted app's apk into the download folder, then starts the package installer.
 */
final class ApkDownloadTask implements Runnable {
    private final Context context;
    private final AppInfo appInfo;

    ApkDownloadTask(Context context, AppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public final void run() {
        // Naming the file after the package means a later download of the same app overwrites the
        // earlier file.
        File apkFile = new File(FileUtil.getDownloadDir(context), appInfo.getPackageName() + ".apk");
        try {
            byte[] apk = FileUtil.readUrl(appInfo.getDownloadUrl());
            apkFile.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(apkFile);
            out.write(apk);
            out.close();
        } catch (IOException e) {
            LogUtil.d("ApkDownloadTask", "download failed: " + e);
            // A failed download removes any partial file, and no installer is started.
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
