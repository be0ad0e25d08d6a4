package com.huawei.flexiblelayout.card.props;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.log.Log;

/**
 * Reads a group's flex align value into a table of cards per line. The value is either one number,
 * used on every screen, or ";"-separated entries "bucket:portrait,landscape", where bucket is a
 * density name (ldpi to xxxhdpi) or "w" plus a minimum width in dp (one number, used in both
 * orientations). Example: "xhdpi:2,3;w600:4".
 */
public class NumbersPerLineParser {
    private static final String TAG = "NumbersPerLineParser";

    private NumbersPerLineParser() {
    }

    /**
     * Returns null when the value is empty or any entry is malformed.
     */
    @Nullable
    public static DpiSpecTable.Builder2 parse(String align) {
        if (TextUtils.isEmpty(align)) {
            return null;
        }
        DpiSpecTable.Builder2 builder = DpiSpecTable.builder();
        try {
            if (!align.contains(":")) {
                // Width 0 matches every screen.
                return builder.withWidth(0, Integer.parseInt(align.trim()));
            }
            for (String entry : align.split(";")) {
                if (TextUtils.isEmpty(entry.trim())) {
                    continue;
                }
                String[] pair = entry.split(":");
                if (pair.length != 2 || !putEntry(builder, pair[0].trim(), pair[1].split(","))) {
                    Log.w(TAG, "unknown align entry: " + entry);
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "malformed align: " + align);
            return null;
        }
        return builder;
    }

    private static boolean putEntry(DpiSpecTable.Builder2 builder, String bucket, String[] sizes) {
        int portrait = Integer.parseInt(sizes[0].trim());
        int landscape = sizes.length > 1 ? Integer.parseInt(sizes[1].trim()) : portrait;
        if (bucket.startsWith("w")) {
            builder.withWidth(Integer.parseInt(bucket.substring(1)), portrait);
            return true;
        }
        switch (bucket) {
            case "ldpi":
                builder.withLdpi(portrait, landscape);
                return true;
            case "mdpi":
                builder.withMdpi(portrait, landscape);
                return true;
            case "tvdpi":
                builder.withTvdpi(portrait, landscape);
                return true;
            case "hdpi":
                builder.withHdpi(portrait, landscape);
                return true;
            case "xhdpi":
                builder.withXhdpi(portrait, landscape);
                return true;
            case "xxhdpi":
                builder.withXxhdpi(portrait, landscape);
                return true;
            case "xxxhdpi":
                builder.withXxxhdpi(portrait, landscape);
                return true;
            default:
                return false;
        }
    }
}
