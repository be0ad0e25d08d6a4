package com.huawei.hwCloudJs.support.cache;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Cache Manager
 *
 */
public final class CacheManager {
    /**
     * Eagerly created singleton; all size bookkeeping goes through the synchronized methods below.
     */
    private static final CacheManager INSTANCE = new CacheManager();
    //hashmap here
    private static HashMap<String, Cache> cacheMap = new LinkedHashMap<String, Cache>(100) {
    };
    //memery Caching limit
    private long maxCacheSize = 10000000;
    /**
     * Sum of getSize() over the entries currently in the map, in bytes. Every put and every
     * removal must adjust it.
     */
    private long cacheSize = 0;

    private CacheManager() {}

    /**
     * 获取实例.
     *
     * getInstance
     *
     * @return Cache Manager
     */
    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 清理所有缓存.
     *
     * clearAll Cache Entries
     */
    public synchronized void clearAll() {
        cacheMap.clear();
        cacheSize = 0;
    }

    /**
     * 清理特定缓存.
     *
     * clear assigned Cache Entry
     *
     * @param key cache key
     */
    public synchronized void clearOnly(String key) {
        // The size is subtracted only for an entry that exists; an absent key changes nothing.
        Cache c = getCache(key);
        if (c != null) {
            cacheSize -= c.getSize();
        }
        cacheMap.remove(key);
    }

    /**
     * get Cache instance with key.
     *
     * @param key key
     * @return Cache
     */
    public synchronized Cache getCache(String key) {
        return cacheMap.get(key);
    }

    /**
     * 获取特定缓存.
     *
     * entries whose flag is 0 are dropped from the cache,
     * but still returned this once
     *
     * @param key key
     * @return Cache
     */
    public synchronized Cache getCacheInfo(String key) {
        // An entry with flag 0 is handed out once and then dropped, so a second call with the same
        // key returns null.
        if (this.hasCache(key)) {
            Cache c = this.getCache(key);
            if (c.getFlag() == 0) {
                cacheSize -= c.getSize();
                cacheMap.remove(key);
            }

            return c;
        } else {
            return null;
        }
    }

    /**
     * get cache item number.
     *
     * @return get how many cache entries are there.
     */
    public synchronized int getCacheItemNum() {
        return cacheMap.size();
    }

    /**
     * 获取当前缓存内存大小(单位：byte).
     *
     * getCacheSize(byte)
     *
     * @return cache size long
     */
    public synchronized long getCacheSize() {
        return cacheSize;
    }

    /**
     * 获取最大缓存内容(单位：byte).
     *
     * getMaxCacheSize(byte)
     *
     * @return Max Cache Size
     */
    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * get url content.
     *
     * @param urlString url
     * @return Cache Entry
     */
    public synchronized Cache getUrlCache(String urlString) {
        // Tries the exact string first, then the URL without query or fragment. Either lookup can
        // consume a flag-0 entry.
        Cache cache = null;
        //try the full url first
        cache = this.getCacheInfo(urlString);
        URL url = null;

        if (cache != null) {
            Log.i("CacheManager", "getCacheInfo success!");
            return cache;
        } else {
            try {
                url = new URL(urlString);
            } catch (MalformedURLException malformedurlexception) {
                Log.e("CacheManager", "MalformedURLException");
                return null;
            }
            //no matter which protocol
            // get URL without request parameter. ex:https://www.google.com/a/b/c.jpg
            String urlKey = "";

            boolean hasFile = !url.getPath().isEmpty() &&
                    !url.getPath().equalsIgnoreCase("/");
            if (hasFile) {
                urlKey = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
            } else {
                urlKey = url.getProtocol() + "://" + url.getAuthority();
            }
            //call again
            return this.getCacheInfo(urlKey);
        }
    }

    /**
     * check Is assigned cache has existed
     *
     * @param key key
     * @return boolean
     */
    public synchronized boolean hasCache(String key) {
        return cacheMap.containsKey(key);
    }

    /**
     * put cache.
     *
     * putCache
     *
     * @param key   key
     * @param cache cache
     */
    public synchronized void putCache(String key, Cache cache) {
        Cache curCache;
        curCache = cacheMap.get(key);
        if (curCache != null) {
            // Replacing a key first removes the old entry's size so it is not counted twice.
            cacheSize -= curCache.getSize();
        }
        cacheMap.put(key, cache);
        // With the default limit of 10000000, eviction starts once the total goes above it and
        // removes the oldest entries until the total is under 5000000. A very large new entry can
        // be evicted itself.
        cacheSize += cache.getSize();
        //check when to clear memory
        if (cacheSize > maxCacheSize) {
            //evict entries in insertion order, iterating over a copy of the keys
            for (String itemKey : new ArrayList<>(cacheMap.keySet())) {
                clearOnly(itemKey);
                //stop once below half of the limit
                if (cacheSize < maxCacheSize / 2) {
                    break;
                }
            }
        }
    }

    /**
     * 设置最大缓存内容(单位：byte).
     *
     * setMaxCacheSize
     *
     * @param maxsize Maximum content length(byte) cached.
     */
    public void setMaxCacheSize(long maxsize) {
        // No range check; a lower limit only takes effect on the next putCache.
        maxCacheSize = maxsize;
    }
}
