/*
 * Turns a comma-separated accept list of image types into a suffix-matching AlbumFilter, and
 * builds timestamped file paths for images under an instance's cache or external files directory.
 * getFilter lowercases and splits the list, then dispatches by token count to a single, dual,
 * three- or four-format matcher. Each matcher returns one of the shared static filter instances,
 * or null when no supported combination is found. getCacheImagePath and getExternalImagePath
 * differ only in the base directory they hand to buildImagePath. That method creates a
 * Web/<package name>/<ext> directory and yields a path only for a FastSDKInstance.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.AlbumFilter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFilterUtils {
    /**
     * Each filter tests only the end of the item string, case-sensitively, so "a.png" passes while
     * "A.PNG" does not; the filters hold no state and are shared by every caller.
     */
    private static final AlbumFilter<String> pngFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("png");
        }
    };
    /**
     * The suffixes are distinct, so a name ending in "jpg" fails this filter and a name ending in
     * "jpeg" fails jpgFilter.
     */
    private static final AlbumFilter<String> jpegFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpeg");
        }
    };
    private static final AlbumFilter<String> jpgFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg");
        }
    };

    private static final AlbumFilter<String> gifFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("gif");
        }
    };

    /**
     * Combined filters accept an item when any one of their suffixes matches.
     */
    private static final AlbumFilter<String> jpgPngGifFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg") || item.endsWith("png") || item.endsWith("gif");
        }
    };
    private static final AlbumFilter<String> jpegPngGifFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpeg") || item.endsWith("png") || item.endsWith("gif");
        }
    };
    private static final AlbumFilter<String> jpgJpegGifFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg") || item.endsWith("jpeg") || item.endsWith("gif");
        }
    };
    private static final AlbumFilter<String> jpgJpegPngFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg") || item.endsWith("jpeg") || item.endsWith("png");
        }
    };
    private static final AlbumFilter<String> jpgPngFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg") || item.endsWith("png");
        }
    };
    private static final AlbumFilter<String> jpegPngFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpeg") || item.endsWith("png");
        }
    };
    private static final AlbumFilter<String> jpgJpegFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg") || item.endsWith("jpeg");
        }
    };
    private static final AlbumFilter<String> gifPngFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("gif") || item.endsWith("png");
        }
    };
    private static final AlbumFilter<String> gifJpgFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("gif") || item.endsWith("jpg");
        }
    };
    private static final AlbumFilter<String> gifJpegFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("gif") || item.endsWith("jpeg");
        }
    };
    /**
     * Accepts all four suffixes and is handed out only by matchAllFormats.
     */
    private static final AlbumFilter<String> allFormatsFilter = new AlbumFilter<String>() {
        @Override
        public boolean test(String item) {
            return item.endsWith("jpg") || item.endsWith("jpeg") || item.endsWith("gif")
                    || item.endsWith("png");
        }
    };

    /**
     * Delegates to ProcessUtils.getCurrentProcessName, so the value returned is the process name.
     */
    public static String getStoragePath(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    public static String getCacheImagePath(QASDKInstance instance, String ext, String fileName) {
        if (instance == null) {
            return null;
        }
        // Uses the app's internal cache directory as the base; buildImagePath handles a null
        // directory.
        File cacheDir = instance.getContext().getCacheDir();
        return buildImagePath(instance, ext, fileName, cacheDir);
    }

    @Nullable
    private static String buildImagePath(QASDKInstance instance, String ext, String fileName, File cacheDir) {
        // A null base directory ends the method with a null path; getExternalFilesDir can return
        // null when shared storage is unavailable.
        String cacheDirPath = cacheDir != null ? cacheDir.getPath() : null;
        if (cacheDirPath == null) {
            FastLogUtils.w("ImageFilterUtil", "Failed get external path.");
            return null;
        }
        File fileDir = null;
        // Only a FastSDKInstance supplies a package name; for any other QASDKInstance fileDir
        // stays null and the method returns null below.
        if (instance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
            // The layout is <dir>/Web/<package name>/<ext>/.
            fileDir = new File(cacheDirPath, "Web" + File.separator
                    + fastSDKInstance.getPlatformConfig().getPackageName() + File.separator + ext);
        }
        if (fileDir == null) {
            FastLogUtils.w("ImageFilterUtil", "doOpenCameraForImage fileDir is null");
            return null;
        }
        // mkdirs runs only when the directory is missing, and a failed create returns null instead
        // of a path into a directory that does not exist.
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            FastLogUtils.w("ImageFilterUtil", "create dir failed.");
            return null;
        }
        // fileName is appended straight after the timestamp with no separator, so ext "camera" and
        // fileName ".jpg" give <dir>/camera_yyyyMMdd_HHmmss.jpg with the current time filled in.
        return fileDir.getPath() + "/" + timestampedName(ext) + fileName;
    }

    /**
     * Used for four tokens; all four names must appear somewhere in the string, otherwise there is
     * no filter.
     */
    private static AlbumFilter<String> matchAllFormats(String accept) {
        if (accept.contains("png") && accept.contains("gif")
                && accept.contains("jpg") && accept.contains("jpeg")) {
            return allFormatsFilter;
        } else {
            return null;
        }
    }

    /**
     * Worked case: "image/PNG, image/gif" lowercases to "image/png, image/gif", splits into two
     * tokens and reaches dualFormatFilter, which returns gifPngFilter. Null or empty input, or
     * five or more tokens, yields null.
     */
    public static AlbumFilter<String> getFilter(String accept) {
        if (TextUtils.isEmpty(accept)) {
            return null;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "PNG" always
        // becomes "png" before the substring checks.
        accept = accept.toLowerCase(Locale.ROOT);
        String[] split = accept.split(",");
        if (split.length == 1) {
            return singleFormatFilter(split);
        } else if (split.length == 2) {
            return dualFormatFilter(accept);
        } else if (split.length == 3) {
            return triFormatFilter(accept);
        } else if (split.length == 4) {
            return matchAllFormats(accept);
        } else {
            FastLogUtils.d("ImageFilterUtil", "Other cases.");
            return null;
        }
    }

    private static AlbumFilter<String> singleFormatFilter(String[] split) {
        // Checks run png, jpg, jpeg, gif in order, and "jpeg" does not contain "jpg", so the jpeg
        // branch is still reachable; a token naming none of them gives null.
        String accept = split[0].trim();
        if (accept.contains("png")) {
            return ImageFilterUtils.pngFilter;
        } else if (accept.contains("jpg")) {
            return ImageFilterUtils.jpgFilter;
        } else if (accept.contains("jpeg")) {
            return ImageFilterUtils.jpegFilter;
        } else if (accept.contains("gif")) {
            return ImageFilterUtils.gifFilter;
        } else {
            return null;
        }
    }

    public static String getExternalImagePath(QASDKInstance instance, String ext, String fileName) {
        if (instance == null) {
            return null;
        }
        // Same as the cache variant but based on the app-specific external files directory.
        File externalCacheDir = instance.getContext().getExternalFilesDir(null);
        return buildImagePath(instance, ext, fileName, externalCacheDir);
    }

    private static AlbumFilter<String> triFormatFilter(String accept) {
        // Branches test the whole lowercased string rather than single tokens, so the first
        // matching trio wins: "gif,png,jpg" returns jpgPngGifFilter, while "png,png,gif" names
        // only two formats and gets null.
        if (accept.contains("gif") && accept.contains("png") && accept.contains("jpg")) {
            return jpgPngGifFilter;
        } else if (accept.contains("gif") && accept.contains("png")
                && accept.contains("jpeg")) {
            return jpegPngGifFilter;
        } else if (accept.contains("gif") && accept.contains("jpg")
                && accept.contains("jpeg")) {
            return jpgJpegGifFilter;
        } else if (accept.contains("png") && accept.contains("jpg")
                && accept.contains("jpeg")) {
            return jpgJpegPngFilter;
        } else {
            return null;
        }
    }

    private static AlbumFilter<String> dualFormatFilter(String accept) {
        // Checks are on substrings in this order: "gif,jpeg" fails the png and jpg tests and
        // reaches gifJpegFilter, and a pair repeating one format, such as "png,png", matches no
        // branch and gets null.
        if (accept.contains("gif") && accept.contains("png")) {
            return gifPngFilter;
        } else if (accept.contains("gif") && accept.contains("jpg")) {
            return gifJpgFilter;
        } else if (accept.contains("gif") && accept.contains("jpeg")) {
            return gifJpegFilter;
        } else if (accept.contains("png") && accept.contains("jpg")) {
            return jpgPngFilter;
        } else if (accept.contains("png") && accept.contains("jpeg")) {
            return jpegPngFilter;
        } else if (accept.contains("jpg") && accept.contains("jpeg")) {
            return jpgJpegFilter;
        } else {
            return null;
        }
    }

    private static String timestampedName(String prefix) {
        Date date = new Date(System.currentTimeMillis());
        // The prefix is wrapped in single quotes so SimpleDateFormat emits it literally instead of
        // reading its letters as pattern fields; a new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("'" + prefix + "'_yyyyMMdd_HHmmss", Locale.ENGLISH);
        return sdf.format(date);
    }
}
