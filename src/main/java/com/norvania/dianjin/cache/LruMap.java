/*
 * Access-ordered LinkedHashMap holding at most 15 bitmaps. Each insert past that moves the least
 * recently used entry into MemoryCache's shared soft-reference map and drops it here.
 */
package com.norvania.dianjin.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap<String, Bitmap> {
    LruMap(MemoryCache memoryCache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    // Evicted entries move to the soft reference cache.
    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        if (size() > 15) {
            MemoryCache.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
            return true;
        }
        return false;
    }
}
