/*
 * Turns a Glide Key into a hex string of the SHA-256 digest of its disk cache key bytes and
 * remembers up to 1000 results; the lock guards only the cache read and write.
 */
package com.huawei.appmarket.support.imagecache.glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.tortetia.litegames.AppLogger2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafeKeyGenerator {
    private final LruCache<Key, String> keyCache = new LruCache<>(1000);

    public String getSafeKey(Key key) {
        String safeKey;
        synchronized (this.keyCache) {
            safeKey = this.keyCache.get(key);
        }
        // On a miss the digest is computed outside the lock, so two threads may hash the same key
        // at once and both store the same string.
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                AppLogger2.logWarning("SafeKeyGenerator", "getSafeKey NoSuchAlgorithmException!");
            }
            synchronized (this.keyCache) {
                this.keyCache.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
