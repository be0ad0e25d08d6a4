/*
 * Keeps decoded bitmaps keyed by path and shrinks very large images toward a requested display
 * size before storing them. When memory runs short, it evicts entries in insertion order. Each
 * entry sits both in the entries list, whose head is the oldest, and in the key index, and every
 * add, evict and clear updates both. putScaled and trimCache adjust totalBytes by each bitmap's
 * byte count. The boolean from addBitmap tells the caller whether the bitmap it passed is now held
 * by the cache. getBitmap hands back an entry only when its size suits the request.
 */
package com.huawei.fastapp.api.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BitmapCache {
    private static final String LOG_TAG = "WXDrawCache";
    /**
     * addBitmap compares pixel counts against MAX_BYTES / 4, which is 19,660,800 pixels, so a
     * stored bitmap at four bytes per pixel stays under this size.
     */
    private static final int MAX_BYTES = 75 * 1024 * 1024;
    /**
     * Byte ceiling for all cached bitmaps together; trimCache evicts while totalBytes is above it.
     */
    private static final int MAX_TOTAL_BYTES = 225 * 1024 * 1024;
    /**
     * Floor compared with getAvailableMemory in trimCache; eviction continues while the reported
     * value is below it.
     */
    private static final int MIN_MEM_AVAIL = 300;
    private final boolean debug;
    /**
     * Sum of getByteCount over stored bitmaps; putScaled raises it, and trimCache and key
     * replacement lower it.
     */
    private int totalBytes;
    /**
     * Insertion order with the oldest at the head, which trimCache polls first; re-adding a key
     * moves it to the tail.
     */
    private LinkedList<CacheEntry> entries;
    private HashMap<String, CacheEntry> indexByKey;

    public BitmapCache() {
        debug = QAEnvironment.isApkDebugable();
        entries = new LinkedList<CacheEntry>();
        indexByKey = new HashMap<String, CacheEntry>(64, 0.75F);
    }

    /**
     * originalWidth and originalHeight hold the size of the bitmap handed to putScaled, so
     * getBitmap can tell an unscaled entry (stored size equals original) from a shrunken one.
     */
    public static class CacheEntry {
        // CHECKSTYLE:OFF
        private String key = null;
        private Bitmap bitmap = null;
        private int originalWidth;
        private int originalHeight;
        // CHECKSTYLE:ON
    }

    /**
     * Stores bitmap under key at width x height, first dropping and recycling any entry already
     * under that key. Returns true only when no scaling was needed, meaning the caller's bitmap
     * itself is now cached; otherwise a scaled copy is stored and the caller still owns the
     * original.
     */
    private boolean putScaled(String key, Bitmap bitmap, int width, int height) {
        if (indexByKey.containsKey(key)) {
            CacheEntry entry = indexByKey.get(key);
            totalBytes -= entry.bitmap.getByteCount();
            entry.bitmap.recycle();
            indexByKey.remove(key);
            // The list has no lookup by key, so the old entry is found by identity in a scan.
            Iterator<CacheEntry> iEntries = entries.iterator();
            while (iEntries.hasNext()) {
                CacheEntry e = iEntries.next();
                if (e == entry) {
                    iEntries.remove();
                }
            }
        }
        Bitmap newBitmap;
        boolean correctSize = false;
        if (bitmap.getHeight() == height && bitmap.getWidth() == width) {
            correctSize = true;
            newBitmap = bitmap;
        } else {
            // Ratios are per axis, so the copy takes exactly the requested width and height; a
            // 6000x4000 source with target 1010x673 gives ratioX ≈ 0.16833 and ratioY ≈ 0.16825.
            float ratioX = (width * 1.0f) / bitmap.getWidth();
            float ratioY = (height * 1.0f) / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(ratioX, ratioY);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        CacheEntry entry = new CacheEntry();
        entry.key = key;
        entry.bitmap = newBitmap;
        entry.originalWidth = bitmap.getWidth();
        entry.originalHeight = bitmap.getHeight();
        totalBytes += newBitmap.getByteCount();
        entries.add(entry);
        indexByKey.put(key, entry);
        // Runs after the new bytes are counted, so this addition can push older entries out.
        trimCache();
        return correctSize;
    }

    /**
     * Decides whether bitmap is stored as is or first shrunk toward realWidth x realHeight.
     * Example: a 6000x4000 source (24,000,000 pixels, over the limit) drawn at 1000x500 gives
     * ratios 6 and 8 and min 6. The target is then 1010x673 (679,730 pixels), so a scaled copy is
     * stored and false is returned, leaving the original with the caller.
     */
    public boolean addBitmap(String key, Bitmap bitmap, float realWidth, float realHeight) {
        int oldW = bitmap.getWidth();
        int oldH = bitmap.getHeight();
        // Images under the pixel limit are stored at full size whatever size was requested, and
        // putScaled then returns true.
        if ((oldW) * (oldH) < MAX_BYTES / 4) {
            if (this.debug) {
                FastLogUtils.d(LOG_TAG, "[add] Add bitmap sw=" + oldW + ", sh=" + oldH);
            }
            return putScaled(key, bitmap, oldW, oldH);
        }

        // A large image is cached only when the requested size is smaller on both axes;
        // Float.MAX_VALUE sizes always fail here, so a large image drawn at natural size is not
        // cached.
        if ((realWidth >= oldW) || (realHeight >= oldH)) {
            return false;
        }

        float ratioX = oldW * 1.0f / realWidth;
        float ratioY = oldH * 1.0f / realHeight;
        float min = Math.min(ratioX, ratioY);
        // A negative requested size gives a negative ratio, which this rejects.
        if (min <= 1.0f) {
            return false;
        }

        // Divides both axes by the smaller ratio so the copy still covers the requested size. It
        // then pads the width by 10 and the height by 10 times the aspect ratio, truncating the
        // height after the padding is added.
        int cacheWidth = (int) (oldW / min) + 10;
        int cacheHeight = (int) (oldH / min + 1.0f * oldH / oldW * 10);
        if ((cacheWidth) * (cacheHeight) < MAX_BYTES / 4) {
            if (this.debug) {
                FastLogUtils.d(LOG_TAG, "[add] Add bitmap cw=" + cacheWidth + ", ch=" + cacheHeight);
            }
            return putScaled(key, bitmap, cacheWidth, cacheHeight);
        }

        return false;
    }

    /**
     * Recycles every stored bitmap and empties both collections, so bitmaps earlier returned by
     * getBitmap become unusable.
     */
    public void recycleAll() {
        for (CacheEntry entry : entries) {
            Bitmap bitmap = entry.bitmap;
            bitmap.recycle();
        }
        entries.clear();
        indexByKey.clear();
    }

    protected void trimCache() {
        // Oldest entries go first, and the loop ends when both limits are met or the list is
        // empty; the entry just added can be evicted too.
        while (getAvailableMemory() < MIN_MEM_AVAIL || totalBytes > MAX_TOTAL_BYTES) {
            CacheEntry entry = entries.poll();
            if (entry == null) {
                return;
            }
            totalBytes -= entry.bitmap.getByteCount();
            entry.bitmap.recycle();
            indexByKey.remove(entry.key);
        }
    }

    /**
     * Protected, so a subclass can override the figure trimCache consults; its unit is whatever
     * QAUtils reports.
     */
    protected long getAvailableMemory() {
        return QAUtils.getAvailMemory(QAEnvironment.getApplication());
    }

    /**
     * With both requested sizes given, returns an entry at least that large or any unscaled entry;
     * with either size Float.MAX_VALUE, returns only an unscaled entry. Example: a 1010x673 copy
     * of a 6000x4000 image serves 800x600, but a 1200x600 request yields null.
     */
    public Bitmap getBitmap(String key, float realWidth, float realHeight) {
        Bitmap ret = null;
        if (!indexByKey.containsKey(key)) {
            return ret;
        }

        CacheEntry entry = indexByKey.get(key);
        if (entry == null) {
            return ret;
        }
        if ((realWidth != Float.MAX_VALUE) && (realHeight != Float.MAX_VALUE)) {
            if (entry.bitmap.getWidth() >= realWidth
                    && entry.bitmap.getHeight() >= realHeight) {
                ret = entry.bitmap;
                if (this.debug) {
                    FastLogUtils.d(LOG_TAG, "[get] Get bitmap case2");
                }
            } else if ((entry.bitmap.getWidth() == entry.originalWidth
                    && entry.bitmap.getHeight() == entry.originalHeight)) {
                ret = entry.bitmap;
                if (this.debug) {
                    FastLogUtils.d(LOG_TAG, "[get] Get bitmap case3");
                }
            } else {
                FastLogUtils.d(LOG_TAG, "Other cases.");
            }
        } else {
            if (entry.bitmap.getWidth() == entry.originalWidth && entry.bitmap.getHeight() == entry.originalHeight) {
                ret = entry.bitmap;
                if (this.debug) {
                    FastLogUtils.d(LOG_TAG, "[get] Get bitmap case1");
                }
            }
        }

        return ret;
    }
}
