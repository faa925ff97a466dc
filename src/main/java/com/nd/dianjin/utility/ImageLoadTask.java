package com.nd.dianjin.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Runs twice: on a worker thread it downloads the image into both caches, then on the main
 * thread it sets the image on the view if the view still waits for that url.
 */
final class ImageLoadTask implements Runnable {
    private final ImageDownloader downloader;
    private final String url;
    private final ImageView imageView;
    private Bitmap bitmap = null;

    ImageLoadTask(ImageDownloader downloader, String url, ImageView imageView) {
        this.downloader = downloader;
        this.url = url;
        this.imageView = imageView;
    }

    /**
     * The bitmap field tells the two passes apart: null on the worker pass, set on the main-thread
     * pass posted through the handler.
     */
    public final void run() {
        if (bitmap != null) {
            // The view may since wait for another url; only its latest url gets the image.
            if (url.equals(downloader.waitingViews.get(imageView))) {
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        try {
            byte[] data = FileUtil.readUrl(url);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            LogUtil.d("ImageDownloader", "image download failed: " + e);
        }
        // A failed download or undecodable data caches and posts nothing.
        if (bitmap != null) {
            downloader.memoryCache.putBitmap(url, bitmap);
            downloader.fileCache.putBitmap(bitmap, url);
            downloader.handler.post(this);
        }
    }
}
