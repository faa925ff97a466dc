package com.nd.dianjin.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nd.dianjin.r.ResourceHelper;
import com.norvania.dianjin.cache.ImageFileCache;
import com.norvania.dianjin.cache.MemoryCache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sets an image from the memory cache, the file cache or the network, in that order.
 */
public class ImageDownloader {
    private static ImageDownloader instance = null;
    final Context context;
    final MemoryCache memoryCache = MemoryCache.getInstance();
    final ImageFileCache fileCache;
    /**
     * Bound to the looper of the thread that first calls getInstance, so that thread must have
     * one, such as the main thread.
     */
    final Handler handler = new Handler();
    // The url each view waits for; a reused view only takes the image of its latest url.
    final Map<ImageView, String> waitingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final String defaultImageName;

    private ImageDownloader(Context context, String defaultImageName) {
        this.context = context;
        this.defaultImageName = defaultImageName;
        fileCache = new ImageFileCache(context);
    }

    /**
     * Context and default image name come from the first call only. Later arguments are ignored.
     */
    public static synchronized ImageDownloader getInstance(Context context, String defaultImageName) {
        if (instance == null) {
            instance = new ImageDownloader(context.getApplicationContext(), defaultImageName);
        }
        return instance;
    }

    /**
     * The default image shows until the download ends, and stays if it fails.
     */
    public void download(String url, ImageView imageView) {
        memoryCache.scheduleClear();
        // Recorded before the lookup, so an older download still running for this view is ignored
        // when it ends.
        waitingViews.put(imageView, url);
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap == null) {
            bitmap = fileCache.getBitmap(url);
            memoryCache.putBitmap(url, bitmap);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Set on every miss, so a view does not keep an earlier app's icon while it waits.
        imageView.setImageDrawable(ResourceHelper.getDrawable(context, defaultImageName));
        new Thread(new ImageLoadTask(this, url, imageView)).start();
    }
}
