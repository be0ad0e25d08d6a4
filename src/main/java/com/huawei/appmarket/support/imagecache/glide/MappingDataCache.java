/*
 * Keeps one lazily created, process-wide map from icon tokens to icon cache values. The map is
 * Glide's LruCache with room for 1000 entries, so once it is full the least recently used pair is
 * evicted.
 */
package com.huawei.appmarket.support.imagecache.glide;

import com.bumptech.glide.util.LruCache;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class MappingDataCache {

    private static MappingDataCache instance;
    // iconToken 与 iconCache 的缓存
    private LruCache<String, String> mappings = new LruCache<>(1000);

    public static synchronized MappingDataCache getInstance() {
        if (instance == null) {
            instance = new MappingDataCache();
        }
        return instance;
    }

    public synchronized void addMappingData(String iconToken, String iconCache) {
        // A null or empty token or value is logged and dropped rather than stored, so this method
        // never puts an empty key or value.
        if (StringUtils.isEmpty(iconToken) || StringUtils.isEmpty(iconCache)) {
            AppLogger2.logWarning("MappingData", "addMappingData fail! iconToken : " + iconToken + " , iconCache : " + iconCache);
            return;
        }
        this.mappings.put(iconToken, iconCache);
    }
}
