/*
 * Pools bitmaps for reuse, keyed on exact width, height and config. put files a bitmap under a key
 * built from its own attributes, get looks up a bitmap with those same three values, and
 * removeLast evicts through the grouped map. Keys come from a KeyPool, which builds new ones
 * through create, and a key's onComplete hands it back to that pool. Because equals and hashCode
 * compare only the three attributes, a freshly initialized key finds the group that a stored
 * bitmap was filed under.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

/**
 * A strategy for reusing bitmap resources that is based on matching {@link android.graphics.Bitmap}
 * attributes (namely {@link android.graphics.Bitmap.Config} and
 * dimensions).
 */
class BitmapAttributeStrategy implements BitmapPool2 {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key2, Bitmap> bitmapCache = new GroupedLinkedMap<>();

    /**
     * Formats width 100, height 50 and ARGB_8888 as "[100x50], ARGB_8888". getKey, keyFor and
     * Key2.toString all use it, so their output reads alike.
     */
    static String describeSize(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    private static String describeBitmap(Bitmap bitmap) {
        return describeSize(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public String getKey(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public void put(Bitmap bitmap) {
        Key2 key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bitmapCache.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A match needs all three values to be equal, so a 100x50 ARGB_8888 request returns
        // neither a 100x50 RGB_565 bitmap nor a larger one.
        Key2 key = keyPool.get(width, height, config);
        return bitmapCache.get(key);
    }

    @Override
    public Bitmap removeLast() {
        // Eviction order is decided by GroupedLinkedMap; this strategy adds no policy of its own.
        return bitmapCache.evictLast();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AttributeStrategy:\n  ");
        sb.append(bitmapCache);
        return sb.toString();
    }

    @Override
    public String keyFor(int width, int height, Bitmap.Config config) {
        return describeSize(width, height, config);
    }

    @Override
    public int getSizeInBytes(Bitmap bitmap) {
        // Delegates to Glide's byte-size calculation for the given bitmap.
        return com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
    }

    @VisibleForTesting
    static class KeyPool extends ObjectPool4<Key2> {
        /**
         * Re-initializes the obtained key in place, so any values it held before are overwritten.
         */
        Key2 get(int width, int height, Bitmap.Config config) {
            Key2 result = get();
            result.init(width, height, config);
            return result;
        }

        @Override
        protected Key2 create() {
            return new Key2(this);
        }
    }

    @VisibleForTesting
    static class Key2 implements Callback2 {
        private final KeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        public Key2(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void onComplete() {
            // Gives this key back to the pool that created it.
            pool.offer(this);
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key2) {
                Key2 other = (Key2) o;
                // config is compared by reference, which works for enum constants, and a null
                // config equals only another null.
                return width == other.width && height == other.height && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The fields are mixed with 31 as the multiplier, which matches equals. For example,
            // 2x3 with a null config gives 31*2+3 = 65.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return BitmapAttributeStrategy.describeSize(width, height, config);
        }
    }
}
