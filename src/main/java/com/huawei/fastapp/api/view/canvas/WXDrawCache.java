package com.huawei.fastapp.api.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.utils.QAUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps bitmaps for canvas drawImage keyed by resolved source path. Eviction order is insertion
 * order: get() never touches lruItems, so a lookup does not refresh an entry.
 */
public class WXDrawCache {

    private static final int MAX_PIXEL_COUNT = 19660800;
    private static final int MAX_CACHE_BYTES = 235929600;

    /**
     * minimum available memory size when cache
     */
    private static final int MIN_AVAIL_MEMORY_MB = 300;

    private final boolean DEBUG = QAEnvironment.isApkDebugable();

    private static final String TAG = "WXDrawCache";

    /**
     * Must hold the same items as itemMap, and totalBytes must equal the sum of their byte counts.
     * Every add, evict and clear updates all three.
     */
    private LinkedList<Item> lruItems = new LinkedList<>();

    private HashMap<String, Item> itemMap = new HashMap<>(64);

    private int totalBytes;

    public static class Item {
        private String key = null;
        private Bitmap bitmap = null;
        private int width;
        private int height;
    }

    /**
     * add bitmap to cache
     *
     * @param key  bitmap key
     * @param b    bitmap
     * @param cw   configured bitmap width
     * @param ch   configured bitmap height
     * @return whether the given bitmap itself was cached without scaling
     */
    private boolean addBitmap(String key, Bitmap b, int cw, int ch) {

        // Replacing a key recycles the old bitmap and removes it from both structures, so
        // totalBytes and the eviction list stay consistent.
        if (itemMap.containsKey(key)) {
            Item old = itemMap.get(key);
            totalBytes -= old.bitmap.getByteCount();
            old.bitmap.recycle();
            // 删除itemMap中的元素
            itemMap.remove(key);

            Iterator<Item> it = lruItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                if (item == old) {
                    // 删除LruItems中的元素
                    it.remove();
                }
            }
        }

        boolean scaled = false;
        Bitmap cached = b;
        // The bitmap is scaled only when the configured size differs. The scaled copy is cached,
        // and the caller still owns the original.
        if (b.getHeight() != ch || b.getWidth() != cw) {
            // B The bitmap need scale.
            scaled = true;

            float sw = 1.0f * cw / b.getWidth();
            float sh = 1.0f * ch / b.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(sw, sh);
            cached = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }

        Item item = new Item();
        item.key = key;
        item.bitmap = cached;
        // These record the source size, not the cached size. get() compares the two to tell
        // whether the cached copy was scaled.
        item.width = b.getWidth();
        item.height = b.getHeight();
        totalBytes += cached.getByteCount();
        // New items go to the tail, and trimCache() polls from the head, so the oldest entry is
        // evicted first.
        lruItems.add(item);
        itemMap.put(key, item);
        // This may evict the item just added if limits are still exceeded.
        trimCache();

        return !scaled;
    }

    /**
     * trim cache. note:要从lru中删除元素
     */
    protected void trimCache() {
        long availMemory = getAvailableMemory();
        // The loop runs until memory and the byte limit are both satisfied, or the cache is empty.
        while (availMemory < MIN_AVAIL_MEMORY_MB || totalBytes > MAX_CACHE_BYTES) {

            Item poll = lruItems.poll();
            if (poll != null) {
                totalBytes -= poll.bitmap.getByteCount();
                poll.bitmap.recycle();
                itemMap.remove(poll.key);
                // Available memory is queried again after each eviction, because recycling may
                // free some.
                availMemory = getAvailableMemory();
            } else {
                // all cache removed
                break;
            }
        }
    }

    /**
     * Every cached bitmap is recycled, so bitmaps handed out earlier by get() must no longer be
     * drawn.
     */
    public void clear() {
        Iterator<Item> it = lruItems.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            item.bitmap.recycle();
        }
        lruItems.clear();
        itemMap.clear();
        totalBytes = 0;
    }

    /**
     * Adds a bitmap to the cache. Bitmaps above the pixel limit are downscaled
     * toward the requested size, or not cached when that is not possible.
     *
     * @param key bitmap key
     * @param b bitmap
     * @param reqWidth requested width
     * @param reqHeight requested height
     * @return whether the given bitmap itself is held by the cache
     */
    public boolean cache(String key, Bitmap b, float reqWidth, float reqHeight) {
        // Images under the pixel limit are cached at source size. Larger ones are cached
        // downscaled toward the request, or not at all.
        int sw = b.getWidth();
        int sh = b.getHeight();

        if (sw * sh < MAX_PIXEL_COUNT) {
            if (DEBUG) {
                FastLogUtils.d(TAG, "[add] Add bitmap sw=" + sw + ", sh=" + sh);
            }
            return addBitmap(key, b, sw, sh);
        } else {
            // B Exceed max pixel count.
            if (reqWidth >= sw || reqHeight >= sh) {
                // B Request width or height is more than source width or height.
                return false;
            }
            // Example: source 8000x4000, request 1000x500 gives scale 8, cw 1010 and ch 505. The
            // height padding is the 10 px width padding times sh/sw.
            float scale = Math.min(sw * 1.0f / reqWidth, sh * 1.0f / reqHeight);
            if (scale <= 1.0f) {
                return false;
            }
            int cw = (int) (sw / scale) + 10;
            int ch = (int) (sh / scale + 1.0f * sh / sw * 10);

            if (cw * ch < MAX_PIXEL_COUNT) {
                if (DEBUG) {
                    FastLogUtils.d(TAG, "[add] Add bitmap cw=" + cw + ", ch=" + ch);
                }
                return addBitmap(key, b, cw, ch);
            }
        }
        return false;
    }

    protected long getAvailableMemory() {
        return QAUtils.getAvailMemory(QAEnvironment.getApplication());
    }

    public Bitmap get(String key, float maxWidth, float maxHeight) {

        if (!itemMap.containsKey(key)) {
            return null;
        }
        Item item = itemMap.get(key);

        if (null == item) {
            return null;
        }
        // Float.MAX_VALUE on either side means no destination size was given.
        if (maxWidth != Float.MAX_VALUE && maxHeight != Float.MAX_VALUE) {
            // Case2: bitmapScaledW>=maxWidth && bitmapScaledH>=maxHeight: Get
            // bitmap from cache.
            if (item.bitmap.getWidth() >= maxWidth && item.bitmap.getHeight() >= maxHeight) {
                if (DEBUG) {
                    FastLogUtils.d(TAG, "[get] Get bitmap case2");
                }
                return item.bitmap;
            } else {
                // Case3: bitmapScaledW<maxWidth || bitmapScaledH<maxHeight: Get
                // bitmap by using device scale.
                if (item.bitmap.getWidth() == item.width && item.bitmap.getHeight() == item.height) {
                    // B Equals to source size, so return decoded bitmap.
                    if (DEBUG) {
                        FastLogUtils.d(TAG, "[get] Get bitmap case3");
                    }
                    return item.bitmap;
                } else {
                    // B Return null.
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }
        } else {
            // Case1: No maxWidth && maxHeight: Get bitmap from cache.
            if (item.bitmap.getWidth() == item.width && item.bitmap.getHeight() == item.height) {
            } else {
                return null;
            }
            if (DEBUG) {
                FastLogUtils.d(TAG, "[get] Get bitmap case1");
            }
            return item.bitmap;
        }
        return null;
    }
}
