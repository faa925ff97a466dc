/*
 * Static file and network helpers for the SDK: the app-specific external downloads folder,
 * clearing that folder, updating a file's time and reading a URL into memory.
 */
package com.nd.dianjin.utility;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    public static void updateFileTime(String path) {
        // The boolean result is ignored, so a failure to set the time passes silently.
        new File(path).setLastModified(System.currentTimeMillis());
    }

    /**
     * The folder the apks of promoted apps are downloaded into.
     */
    public static File getDownloadDir(Context context) {
        // May return null when shared storage is not available.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    public static void deleteDownLoadFile(Context context) {
        File[] files = getDownloadDir(context).listFiles();
        // listFiles returns null when the folder is missing or unreadable.
        if (files == null)
            return;
        for (File file : files) {
            // A non-empty subfolder cannot be deleted this way.
            file.delete();
        }
    }

    /**
     * Reads the whole body of an HTTP GET; any status but 200 throws.
     */
    public static byte[] readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each limit is 10 s, one for connecting and one for each wait on a read; a stalled read
        // throws SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // For example, a 404 throws here before any body is read.
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs on both success and failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
