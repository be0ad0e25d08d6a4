/*
 * Maps a display to a LayoutSize using two tables, filled through the fluent Builder: one keyed by
 * minimum display width and one by minimum dpi. findConfig scans the width table from the largest
 * key down and returns the first bucket the display width reaches. Only when no width bucket
 * matches does it scan the dpi table the same way, returning null when neither matches. The
 * builder also carries an optional Loader, which code in this package reads through getLoader.
 */
package com.huawei.flexiblelayout.card.props;

import androidx.annotation.NonNull;

import com.tortetia.litegames.LayoutSize;
import com.tortetia.litegames.Loader;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DpiConfig {

    /**
     * Reverse key order makes iteration run from the highest threshold down, so the first key not
     * above the input is the nearest bucket at or below it.
     */
    private Map<Integer, LayoutSize> sizeByDpi = new TreeMap<>(Collections.<Integer>reverseOrder());

    private Map<Integer, LayoutSize> sizeByWidth = new TreeMap<>(Collections.<Integer>reverseOrder());

    private Loader loader = null;

    private static final DpiBucket LDPI = new DpiBucket("ldpi", 120);
    private static final DpiBucket MDPI = new DpiBucket("mdpi", 160);
    private static final DpiBucket TVDPI = new DpiBucket("tvdpi", 213);
    private static final DpiBucket HDPI = new DpiBucket("hdpi", 240);
    private static final DpiBucket XHDPI = new DpiBucket("xhdpi", 320);
    private static final DpiBucket XXHDPI = new DpiBucket("xxhdpi", 480);
    private static final DpiBucket XXXHDPI = new DpiBucket("xxxhdpi", 640);

    public DpiConfig() {
    }

    private void addDpiBucket(DpiBucket dpi, int layoutWidth, int layoutHeight) {
        // A second bucket with the same dpi replaces the first; customDpi(160) would overwrite an
        // mdpi entry.
        sizeByDpi.put(dpi.dpi, new LayoutSize(dpi.name, layoutWidth, layoutHeight));
    }

    private void addWidthBucket(int width, int layoutSize) {
        // Width buckets are square: layoutSize is used as both width and height, and the label is
        // "w" plus the width, so 600 becomes w600.
        sizeByWidth.put(width, new LayoutSize("w" + width, layoutSize, layoutSize));
    }

    public static Builder builder() {
        return new Builder();
    }

    Loader getLoader() {
        return loader;
    }

    /**
     * Example with width buckets 600 and 840 and dpi buckets 240 and 480: a 700-wide display
     * returns w600 whatever its dpi, while a 400-wide display at 320 dpi falls through to the dpi
     * table and gets hdpi, because 480 exceeds 320.
     */
    LayoutSize findConfig(int displayWidth, int dpi) {
        Iterator<Map.Entry<Integer, LayoutSize>> widthIterator =
                sizeByWidth.entrySet().iterator();
        while (widthIterator.hasNext()) {
            Map.Entry<Integer, LayoutSize> entry = widthIterator.next();
            if (displayWidth >= entry.getKey()) {
                return entry.getValue();
            }
        }

        Iterator<Map.Entry<Integer, LayoutSize>> dpiIterator =
                sizeByDpi.entrySet().iterator();
        while (dpiIterator.hasNext()) {
            Map.Entry<Integer, LayoutSize> entry = dpiIterator.next();
            if (dpi >= entry.getKey()) {
                return entry.getValue();
            }
        }
        // Reached when the display is narrower than every width key and below every dpi key, or
        // when both tables are empty.
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // Width entries come before dpi entries, each in descending key order, written as
        // key:value; pairs.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, LayoutSize> entry : sizeByWidth.entrySet()) {
            sb.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append(";");
        }
        for (Map.Entry<Integer, LayoutSize> entry : sizeByDpi.entrySet()) {
            sb.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append(";");
        }
        return sb.toString();
    }

    /**
     * build returns the instance this builder keeps changing, so builder calls made after build
     * still alter that same config.
     */
    public static class Builder {

        private DpiConfig config = new DpiConfig();

        private Builder() {
        }

        public DpiConfig build() {
            return config;
        }

        /** Low dpi(120) resource. */
        public Builder ldpi(int width, int height) {
            config.addDpiBucket(LDPI, width, height);
            return this;
        }

        /** Medium dpi(160) resource. */
        public Builder mdpi(int width, int height) {
            config.addDpiBucket(MDPI, width, height);
            return this;
        }

        /**
         * Tv dpi(213) resource.
         */
        public Builder tvdpi(int width, int height) {
            config.addDpiBucket(TVDPI, width, height);
            return this;
        }

        /** High dpi(240) resource. */
        public Builder hdpi(int width, int height) {
            config.addDpiBucket(HDPI, width, height);
            return this;
        }

        /** Extra-high dpi(320) resource. */
        public Builder xhdpi(int width, int height) {
            config.addDpiBucket(XHDPI, width, height);
            return this;
        }

        /** Extra-extra-high dpi(480) resource. */
        public Builder xxhdpi(int width, int height) {
            config.addDpiBucket(XXHDPI, width, height);
            return this;
        }

        /** Extra-extra-extra-high dpi(640) resource. */
        public Builder xxxhdpi(int width, int height) {
            config.addDpiBucket(XXXHDPI, width, height);
            return this;
        }

        /**
         * The bucket label is built from the number, so 400 gives "400dpi".
         */
        public Builder customDpi(int dpi, int width, int height) {
            config.addDpiBucket(new DpiBucket(dpi), width, height);
            return this;
        }

        /** Width buckets are checked before the dpi buckets. */
        public Builder width(int width, int layoutSize) {
            config.addWidthBucket(width, layoutSize);
            return this;
        }

        /**
         * Set loader.
         * @param loader loader
         * @return Builder
         */
        public Builder setLoader(Loader loader) {
            config.loader = loader;
            return this;
        }
    }

    /**
     * Pairs a bucket label with the dpi threshold used as its key in the dpi table.
     */
    private static class DpiBucket {
        private final String name;
        private final int dpi;

        public DpiBucket(String name, int dpi) {
            this.name = name;
            this.dpi = dpi;
        }

        public DpiBucket(int dpi) {
            this(dpi + "dpi", dpi);
        }
    }
}
