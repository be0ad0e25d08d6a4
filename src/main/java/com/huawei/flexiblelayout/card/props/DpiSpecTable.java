/*
 * Maps screen width thresholds and Android density buckets to grid sizes, and picks one for a
 * given screen. A builder fills two maps sorted in descending order, one keyed by minimum width in
 * dp and one by minimum density in dpi. findSpec looks through the width entries first and falls
 * back to the density entries. It returns null when neither map has a threshold at or below the
 * given value.
 */
package com.huawei.flexiblelayout.card.props;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class DpiSpecTable {
    /**
     * Bucket names paired with Android's standard density values; only the dpi value and the name
     * reach the table.
     */
    private final static DpiBucket LDPI = new DpiBucket("ldpi", 120);
    private final static DpiBucket MDPI = new DpiBucket("mdpi", 160);
    private final static DpiBucket TVDPI = new DpiBucket("tvdpi", 213);
    private final static DpiBucket HDPI = new DpiBucket("hdpi", 240);
    private final static DpiBucket XHDPI = new DpiBucket("xhdpi", 320);
    private final static DpiBucket XXHDPI = new DpiBucket("xxhdpi", 480);
    private final static DpiBucket XXXHDPI = new DpiBucket("xxxhdpi", 640);

    /**
     * Reverse order puts the largest threshold first, so the first entry not above the input is
     * the closest match.
     */
    private Map<Integer, SpecBucket> dpiSpecs = new TreeMap<>(Collections.reverseOrder());
    private Map<Integer, SpecBucket> widthSpecs = new TreeMap<>(Collections.reverseOrder());

    private SpecMarker observer = null;

    private static class DpiBucket {
        private final String name;
        private final int dpi;

        public DpiBucket(String name, int dpi) {
            this.name = name;
            this.dpi = dpi;
        }
    }

    private void putDpiSpec(DpiBucket bucket, int width, int height) {

        // Putting the same bucket again replaces its earlier width and height.
        dpiSpecs.put(bucket.dpi, new SpecBucket(bucket.name, width, height));
    }

    private void putWidthSpec(int width, int gridSize) {
        // Width rules use gridSize for both dimensions, so the result does not depend on
        // orientation; the bucket's name is w followed by the threshold.
        widthSpecs.put(width, new SpecBucket("w" + width, gridSize, gridSize));
    }

    public static Builder2 builder() {
        return new Builder2();
    }

    public static class Builder2 {
        /**
         * The builder writes straight into one table, so build returns that same instance each
         * time and later with calls still change it.
         */
        private DpiSpecTable table = new DpiSpecTable();

        private Builder2() {
        }

        public DpiSpecTable build() {
            return table;
        }

        public Builder2 withHdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.HDPI, width, height);
            return this;
        }

        public Builder2 withLdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.LDPI, width, height);
            return this;
        }

        public Builder2 withMdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.MDPI, width, height);
            return this;
        }

        public Builder2 withTvdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.TVDPI, width, height);
            return this;
        }

        public Builder2 withXhdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.XHDPI, width, height);
            return this;
        }

        public Builder2 withXxhdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.XXHDPI, width, height);
            return this;
        }

        public Builder2 withXxxhdpi(int width, int height) {
            table.putDpiSpec(DpiSpecTable.XXXHDPI, width, height);
            return this;
        }

        public Builder2 withWidth(int width, int gridSize) {
            table.putWidthSpec(width, gridSize);
            return this;
        }
    }

    // width specs take precedence; both maps are ordered from the largest key down
    SpecBucket findSpec(int screenWidthDp, int densityDpi) {
        // Example: width entries 600 and 360 with a screen 400 dp wide skip 600 and return the 360
        // bucket.
        for (Map.Entry<Integer, SpecBucket> entry : widthSpecs.entrySet()) {
            if (screenWidthDp >= entry.getKey()) {
                return entry.getValue();
            }
        }

        // Example: dpi entries 480 and 320 with densityDpi 400 return the 320 bucket; densityDpi
        // 100 matches neither and ends at null.
        for (Map.Entry<Integer, SpecBucket> entry : dpiSpecs.entrySet()) {
            if (densityDpi >= entry.getKey()) {
                return entry.getValue();
            }
        }

        return null;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The output is key:width,height; for the width entries, then for the density entries,
        // each group in descending key order.
        for (Map.Entry<Integer, SpecBucket> entry : widthSpecs.entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }
        for (Map.Entry<Integer, SpecBucket> entry : dpiSpecs.entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }
        return sb.toString();
    }
}
