/*
 * Runnable that empties the given MemoryCache, both its strong and soft maps, when run.
 */
package com.norvania.dianjin.cache;

final class CacheClearTask implements Runnable {
    private MemoryCache cache;

    CacheClearTask(MemoryCache cache) {
        this.cache = cache;
    }

    public final void run() {
        cache.clearAll();
    }
}
