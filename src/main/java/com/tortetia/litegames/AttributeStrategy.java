/*
 * Caches bitmaps by exact width, height and config: put and get both turn those three values into
 * a pooled BitmapKey and use it to index a GroupedLinkedMap, so get only returns a bitmap whose
 * size and config match exactly. KeyPool recycles BitmapKey objects, and BitmapKey.offer hands a
 * key back to the pool that made it. removeLast relies on the map's own eviction order, and the
 * string helpers format the same three values for logging.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

class AttributeStrategy implements BitmapPool2 {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<BitmapKey, Bitmap> bitmaps = new GroupedLinkedMap<BitmapKey, Bitmap>();

    static String describeDimensions(int width, int height,
                                     Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    private static String describeBitmap(Bitmap bitmap) {
        return describeDimensions(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public void put(Bitmap bitmap) {
        // A key is obtained for each call; equality on the three fields, not object identity, is
        // what lets a later get with the same values find this entry.
        final BitmapKey key = keyPool.obtain(bitmap.getWidth(),
                bitmap.getHeight(),
                bitmap.getConfig());
        bitmaps.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // The key built here only has to equal the stored one, e.g. get(100, 50, ARGB_8888)
        // matches a bitmap put at 100x50 ARGB_8888 but not one at 100x51.
        final BitmapKey key = keyPool.obtain(width, height, config);
        return bitmaps.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return bitmaps.removeLast();
    }

    @Override
    public String logDimensions(int width, int height, Bitmap.Config config) {
        return describeDimensions(width, height, config);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + bitmaps;
    }

    @VisibleForTesting
    static class KeyPool extends ObjectPool<BitmapKey> {

        /**
         * init overwrites every field a reused key carried, so a recycled key never keeps an old
         * size or config.
         */
        BitmapKey obtain(int width, int height, Bitmap.Config config) {
            final BitmapKey result = get();
            result.init(width, height, config);
            return result;
        }

        @Override
        protected BitmapKey create() {
            return new BitmapKey(this);
        }
    }

    @VisibleForTesting
    static class BitmapKey implements Poolable {
        private final KeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        public BitmapKey(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void offer() {
            pool.offer(this);
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof BitmapKey) {
                BitmapKey other = (BitmapKey) o;
                result = width == other.width && height == other.height
                        && config == other.config;
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = width;
            result = 31 * result + height;
            // A null config hashes as 0, consistent with equals, where two null configs compare
            // equal through ==.
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return describeDimensions(width, height, config);
        }
    }
}
