/*
 * Turns a comma-separated list of image formats into one of a fixed set of name filters, and
 * builds timestamped file paths for images under an app's cache or external files directory.
 * getFilterForTypes lowercases and splits the list, then picks a helper by the number of entries.
 * Each helper tests the whole string with contains and returns a shared static filter, or null
 * when no combination matches. The path methods pass a root directory to buildImagePath, which
 * nests it as Web/<package>/<module> for a FastSDKInstance and creates the directories when they
 * are missing.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.Filter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Used to filter the image format
 */
public class ImageFilterUtil {
    private static final String LOG_TAG = "ImageFilterUtil";
    /**
     * Each shared filter returns true when the name ends with one of its format strings. The check
     * is case-sensitive and does not need a dot, and format lists with the same names in any order
     * map to the same instance.
     */
    private static final Filter<String> jpegFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpeg");
        }
    };
    private static final Filter<String> pngFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("png");
        }
    };
    private static final Filter<String> jpgFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg");
        }
    };
    private static final Filter<String> gifFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("gif");
        }
    };

    private static final Filter<String> gifOrPngFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("gif") || name.endsWith("png");
        }
    };

    private static final Filter<String> gifOrJpgFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("gif") || name.endsWith("jpg");
        }
    };

    private static final Filter<String> gifOrJpegFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("gif") || name.endsWith("jpeg");
        }
    };

    private static final Filter<String> jpgOrPngFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg") || name.endsWith("png");
        }
    };

    private static final Filter<String> jpegOrPngFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpeg") || name.endsWith("png");
        }
    };

    private static final Filter<String> jpgOrJpegFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg") || name.endsWith("jpeg");
        }
    };

    private static final Filter<String> jpgJpegGifFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("gif");
        }
    };
    private static final Filter<String> jpgJpegPngFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png");
        }
    };

    private static final Filter<String> jpegPngGifFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpeg") || name.endsWith("png") || name.endsWith("gif");
        }
    };

    private static final Filter<String> jpgPngGifFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg") || name.endsWith("png") || name.endsWith("gif");
        }
    };

    private static final Filter<String> allFormatsFilter = new Filter<String>() {
        @Override
        public boolean filter(String name) {
            return name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("gif") || name.endsWith("png");
        }
    };

    /**
     * Reads only the first element, trimmed, and matches it with contains in the order png, jpg,
     * jpeg, gif. So "image/gif" gives gifFilter, and an unknown format gives null.
     */
    private static Filter<String> getSingleFormatFilter(String[] formats) {
        String format = formats[0].trim();
        if (format.contains("png")) {
            return pngFilter;
        } else if (format.contains("jpg")) {
            return jpgFilter;
        } else if (format.contains("jpeg")) {
            return jpegFilter;
        } else if (format.contains("gif")) {
            return gifFilter;
        }
        return null;
    }

    /**
     * All four names must appear in the joined string, so "png,gif,jpg,jpg" lacks jpeg and returns
     * null.
     */
    private static Filter<String> getAllFormatFilter(String format) {
        if (format.contains("png") && format.contains("gif") && format.contains("jpg") && format.contains("jpeg")) {
            return allFormatsFilter;
        }
        return null;
    }

    /**
     * Builds <root>/Web/<package name>/<module>/<module>_yyyyMMdd_HHmmss<suffix>. Returns null
     * when the root is null, when the instance is not a FastSDKInstance, or when the directory
     * neither exists nor can be created. The suffix is appended as given, so it must carry its own
     * dot.
     */
    @Nullable
    private static String buildImagePath(QASDKInstance instance, String module, String suffix, File imageRootDirectory) {
        String imageRootPath = null;
        if (imageRootDirectory != null) {
            imageRootPath = imageRootDirectory.getPath();
        }
        if (imageRootPath == null) {
            FastLogUtils.w(LOG_TAG, "Failed get external path.");
            return null;
        }

        File imageDirectory = null;
        if (instance instanceof FastSDKInstance) {
            FastSDKInstance fastInstance = (FastSDKInstance) instance;
            imageDirectory = new File(imageRootPath,
                "Web" + File.separator + fastInstance.getPackageInfo().getPackageName()
                    + File.separator + module);
        }
        if (imageDirectory == null) {
            FastLogUtils.w(LOG_TAG, "doOpenCameraForImage fileDir is null");
            return null;
        }
        if (!imageDirectory.exists() && !imageDirectory.mkdirs()) {
            FastLogUtils.w(LOG_TAG, "create dir failed.");
            return null;
        }
        return imageDirectory.getPath() + "/" + createTimestampName(module) + suffix;
    }

    /**
     * Quoting the prefix in the pattern makes SimpleDateFormat copy it literally instead of
     * reading its letters as date fields. Times are local and precise to the second, so two calls
     * within the same second produce the same name.
     */
    private static String createTimestampName(String prefix) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'" + prefix + "'_yyyyMMdd_HHmmss", Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * get process name
     *
     * @param context {@link Context}
     */
    public static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    /**
     * get image filter by formats
     *
     * @param formats image formats
     * @return image filter
     */
    public static Filter<String> getFilterForTypes(String formats) {
        // Lowercasing happens before splitting, so "PNG,Gif" still matches. String.split drops
        // trailing empty parts: "png," has length 1, while ",," has length 0 and falls through to
        // the null case, as do five or more entries.
        if (TextUtils.isEmpty(formats)) {
            return null;
        }
        formats = formats.toLowerCase(Locale.ENGLISH);
        String[] singleFormat = formats.split(",");
        int length = singleFormat.length;
        if (length == 1) {
            return getSingleFormatFilter(singleFormat);
        }
        // From two entries up, the helpers run contains on the whole string, so the space in "png,
        // gif" does not matter.
        if (length == 2) {
            return getDoubleFormatFilter(formats);
        }
        if (length == 3) {
            return getTripleFormatFilter(formats);
        }
        if (length == 4) {
            return getAllFormatFilter(formats);
        }
        FastLogUtils.d(LOG_TAG, "Other cases.");
        return null;
    }

    /**
     * get cache image path
     *
     * @param instance QASDKInstance
     * @param appID sub directory name, also used as file name prefix
     * @param fileName file name suffix
     * @return image path
     */
    public static String getCacheImagePath(QASDKInstance instance, String appID, String fileName) {
        if (instance == null) {
            return null;
        }
        // A null instance gives null. Otherwise the app's cache directory is the root.
        return buildImagePath(instance, appID, fileName, instance.getContext().getCacheDir());
    }

    /**
     * get external image path
     *
     * @param instance QASDKInstance
     * @param appID sub directory name, also used as file name prefix
     * @param fileName file name suffix
     * @return image path
     */
    public static String getExternalImagePath(QASDKInstance instance, String appID, String fileName) {
        if (instance == null) {
            return null;
        }
        // getExternalFilesDir(null) can return null when shared storage is unavailable, and
        // buildImagePath then returns null.
        return buildImagePath(instance, appID, fileName, instance.getContext().getExternalFilesDir(null));
    }

    /**
     * Checks run in order and the first full match wins. Each branch needs three distinct names,
     * so "gif,png,png" matches none and returns null.
     */
    private static Filter<String> getTripleFormatFilter(String format) {
        if (format.contains("gif") && format.contains("png") && format.contains("jpg")) {
            return jpgPngGifFilter;
        } else if (format.contains("gif") && format.contains("png") && format.contains("jpeg")) {
            return jpegPngGifFilter;
        } else if (format.contains("gif") && format.contains("jpg") && format.contains("jpeg")) {
            return jpgJpegGifFilter;
        } else if (format.contains("png") && format.contains("jpg") && format.contains("jpeg")) {
            return jpgJpegPngFilter;
        }
        return null;
    }

    /**
     * The first branch whose two names both occur wins, so "gif,png" and "png,gif" both give
     * gifOrPngFilter. A repeated entry such as "png,png" gives null.
     */
    private static Filter<String> getDoubleFormatFilter(String format) {
        if (format.contains("gif") && format.contains("png")) {
            return gifOrPngFilter;
        } else if (format.contains("gif") && format.contains("jpg")) {
            return gifOrJpgFilter;
        } else if (format.contains("gif") && format.contains("jpeg")) {
            return gifOrJpegFilter;
        } else if (format.contains("png") && format.contains("jpg")) {
            return jpgOrPngFilter;
        } else if (format.contains("png") && format.contains("jpeg")) {
            return jpegOrPngFilter;
        } else if (format.contains("jpg") && format.contains("jpeg")) {
            return jpgOrJpegFilter;
        }
        return null;
    }
}
