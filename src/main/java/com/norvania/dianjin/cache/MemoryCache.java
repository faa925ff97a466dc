/*
 * Process-wide two-level bitmap cache: a locked LruMap holds recent bitmaps strongly, and entries
 * it evicts land in a static map of soft references the garbage collector may clear. getBitmap
 * checks the strong map first, then the soft map, and discards cleared references. scheduleClear
 * posts a CacheClearTask that empties both maps after 30 seconds, and each call restarts that
 * delay.
 */
package com.norvania.dianjin.cache;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
    private static MemoryCache instance = null;
    private static final int HARD_CACHE_COUNT = 7;
    /**
     * Static so that LruMap can reach it while evicting; as a ConcurrentHashMap it is read and
     * cleared outside the lruCache lock.
     */
    static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_COUNT);
    private final HashMap<String, Bitmap> lruCache = new LruMap(this, HARD_CACHE_COUNT, 0.75f, true);
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the singleton must first
     * be built on such a thread, and the clear task runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable clearTask = new CacheClearTask(this);

    private MemoryCache() {
    }

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        synchronized (lruCache) {
            bitmap = lruCache.get(url);
            if (bitmap != null) {
                lruCache.remove(url);
                lruCache.put(url, bitmap);
                return bitmap;
            }
        }
        SoftReference<Bitmap> softReference = softCache.get(url);
        if (softReference != null) {
            bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                softCache.remove(url);
            }
        }
        return null;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(url, bitmap);
            }
        }
    }

    public void scheduleClear() {
        handler.removeCallbacks(clearTask);
        handler.postDelayed(clearTask, 30 * 1000);
    }

    public void clearAll() {
        synchronized (lruCache) {
            lruCache.clear();
        }
        softCache.clear();
    }

}
