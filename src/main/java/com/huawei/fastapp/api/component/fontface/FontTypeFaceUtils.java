package com.huawei.fastapp.api.component.fontface;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches, loads and downloads font families and font faces.
 *
 */
public class FontTypeFaceUtils {
    private static final String TAG = "FontTypeFaceUtils";

    /**
     * font family style sheet
     */
    public static final String FONT_FAMILY_PROPERTY = "font-family";

    /**
     * font_face_available key
     */
    public static final String FONT_FACE_AVAILABLE = "font_face_available";

    /**
     * Families are keyed by family name and faces by src. These are plain HashMaps without
     * locking.
     */
    private static final Map<String, FontFamilyInfo> fontFamilyCache = new HashMap<>();
    private static final Map<String, FontFaceInfo> fontFaceCache = new HashMap<>();
    /**
     * Listeners are held weakly, so registration does not keep them alive. They are keyed by
     * hashCode, so an equal hash replaces the earlier entry.
     */
    private static final HashMap<Integer, WeakReference<IFontFaceLoadListener>> listenerRefs = new HashMap<>();
    /**
     * Guards only the iteration in notifyListeners.
     */
    private static final Object lock = new Object();

    /**
     * Get a font family based on the name
     *
     * @param source font family name
     * @return font family node
     */
    public static FontFamilyInfo getFontFamilyInfo(String source) {
        return fontFamilyCache.get(source);
    }

    /**
     * Callbacks arrive on background threads. On success the file is loaded with needPost true, so
     * listeners are notified on the UI thread.
     */
    private static void downloadFontFile(String url, final String path, final FontFaceInfo info) {
        FontHttpAdapter.getInstance().downloadFont(url, path, new OnFontHttpListener() {
            @Override
            public void onHttpStart() {
                FastLogUtils.i(TAG, "start download font file.");
            }

            @Override
            public void onHttpFinish() {
                if (!tryLoadFile(path, info, true) && info != null) {
                    /* try to create font again failed.*/
                    info.setState(FontFaceInfo.STATE_FAILED);
                    File file = new File(path);
                    if (file.exists() && !file.delete()) {
                        FastLogUtils.e(TAG, "onHttpFinish delete file failed");
                    }
                }

                FastLogUtils.i(TAG, "finished download font file.");
            }

            @Override
            public void onHttpFailed() {
                /* download failed */
                if (info != null) {
                    info.setState(FontFaceInfo.STATE_FAILED);
                }

                File file = new File(path);
                // A partial file is deleted because downloadFont skips any path that already
                // exists.
                if (file.exists() && !file.delete()) {
                    FastLogUtils.e(TAG, "onHttpFailed delete file failed");
                }
            }
        });
    }

    /**
     * Check for a generic font family name
     *
     * @param family font family name
     * @return the family if it is a generic font family, otherwise null
     */
    public static String getFontFamilyName(String family) {
        // A null family throws NullPointerException from the string switch.
        switch (family) {
            case "sans-serif":
                return "sans-serif";
            case "monospace":
                return "monospace";
            case "normal":
                return "normal";
            case "serif":
                return "serif";
            default:
                break;
        }
        return null;
    }

    /**
     * Get the font information by src in the cache
     *
     * @param key font face src
     * @return font style data
     */
    public static FontFaceInfo getFontFace(String key) {
        return fontFaceCache.get(key);
    }

    /**
     * A null context gives an empty path. Otherwise the result is <filesDir>/font-family.
     */
    private static String getFontDir(AppContext appContext) {
        if (appContext == null) {
            return "";
        } else {
            return new StringBuilder(FileUtil.getCanonicalPath(appContext.getFilesDir()))
                    .append(File.separator).append(FONT_FAMILY_PROPERTY).toString();
        }
    }

    /**
     * Build the default local src
     *
     * @param family generic font family name
     * @return local(family) for a generic font family, otherwise an empty string
     */
    public static String buildLocalSrc(String family) {
        // For example, "serif" gives "local(serif)" and "Foo" gives "".
        String src = "";
        switch (family) {
            case "sans-serif":
            case "monospace":
            case "normal":
            case "serif":
                src = new StringBuilder("local(").append(family).append(")").toString();
                break;
            default:
                break;
        }
        return src;
    }

    private static boolean loadLocalFile(FontFaceInfo info, String path) {
        try {
            Typeface typefaceTemp = Typeface.createFromFile(path);

            if (typefaceTemp != null) {
                info.setState(FontFaceInfo.STATE_LOADED);
                info.setTypeface(typefaceTemp);
                return true;
            } else {
                FastLogUtils.e(TAG, "Font local file not found "
                        + info.getSrc());
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load local font excepiton");
        }
        info.setState(FontFaceInfo.STATE_FAILED);
        return false;
    }

    private static boolean loadSystemTypeface(FontFaceInfo info, String family) {
        try {
            Typeface typefaceTemp = Typeface.create(family, Typeface.NORMAL);

            if (typefaceTemp != null) {
                info.setState(FontFaceInfo.STATE_LOADED);
                info.setTypeface(typefaceTemp);
                return true;
            } else {
                FastLogUtils.e(TAG, "System fontFamily not found " + family);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load system font excepiton");
        }
        return false;
    }

    /**
     * needPost is true from the download callback and false from the synchronous check in
     * loadOrDownloadFace.
     */
    private static boolean tryLoadFile(String path, FontFaceInfo info, boolean needPost) {
        if (TextUtils.isEmpty(path) || info == null || info.getFamily() == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                return createFromFile(path, info, needPost);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load local font exception");
        }
        return false;
    }

    /**
     * Load the file local font
     * Return true after successful load, otherwise return false
     *
     * @param info font style information
     * @return font loaded success
     */
    public static boolean loadFileFace(FontFaceInfo info) {
        boolean result = false;

        if (info == null) {
            return result;
        }

        /* have loaded, return directly */
        if (info.getTypeface() != null && info.getState() == FontFaceInfo.STATE_LOADED) {
            return true;
        }

        /* init, or failed, can try to load */
        if (info.getTypeface() == null &&
                (info.getState() == FontFaceInfo.STATE_FAILED ||
                        info.getState() == FontFaceInfo.STATE_PENDING)) {
            info.setState(FontFaceInfo.STATE_LOADING);
            if (info.getSrcType() == FontFaceInfo.SRC_TYPE_FILE) {
                /* get local path */
                Uri uri = Uri.parse(info.getSrc());
                // The first character of the URI path is removed before loading.
                result = loadLocalFile(info, uri.getPath().substring(1));
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        return result;
    }

    /**
     * Load a downloaded font file, or start downloading it
     * Return true only if the font is already loaded, otherwise return false
     *
     * @param info font style information
     * @param appContext Application context environment
     * @return font already loaded
     */
    public static boolean loadOrDownloadFace(FontFaceInfo info, AppContext appContext) {
        if (info == null || appContext == null) {
            return false;
        }

        if (info.getTypeface() != null && info.getState() == FontFaceInfo.STATE_LOADED) {
            return true;
        }
        if (info.getTypeface() == null &&
                (info.getState() == FontFaceInfo.STATE_FAILED ||
                        info.getState() == FontFaceInfo.STATE_PENDING)) {

            info.setState(FontFaceInfo.STATE_LOADING);
            if (info.getSrcType() == FontFaceInfo.SRC_TYPE_URL) {
                /* type : url */
                final String url = info.getSrc();
                // The cache file name is the SHA-256 of the URL, so the same URL maps to the same
                // file across runs.
                final String sha256 = DeviceInfoUtil.getSHA256StrJava(url);
                final File dir = new File(getFontDir(appContext));
                if (!dir.exists() && !dir.mkdirs()) {
                    info.setState(FontFaceInfo.STATE_FAILED);
                    return false;
                }

                final String parentDir = FileUtil.getCanonicalPath(dir);
                String path = "";
                if (parentDir != null) {
                    path = parentDir + File.separator + sha256;
                } else {
                    info.setState(FontFaceInfo.STATE_FAILED);
                    return false;
                }

                /* async task to download the web font file */
                if (!tryLoadFile(path, info, false)) {
                    downloadFontFile(url, path, info);
                }
            }
        }
        return false;
    }

    /**
     * Load system local font
     * Return true after successful load, otherwise return false
     *
     * @param info font style information
     * @return font loaded success
     */
    public static boolean loadSystemFace(FontFaceInfo info) {
        boolean result = false;

        if (info == null) {
            return result;
        }

        if (info.getTypeface() != null && info.getState() == FontFaceInfo.STATE_LOADED) {
            /* the config has been loaded */
            return true;
        }
        if (info.getTypeface() == null &&
                (info.getState() == FontFaceInfo.STATE_FAILED ||
                        info.getState() == FontFaceInfo.STATE_PENDING)) {

            info.setState(FontFaceInfo.STATE_LOADING);
            if (info.getSrcType() == FontFaceInfo.SRC_TYPE_LOCAL) {
                /* load a system font by name */
                result = loadSystemTypeface(info, info.getSrc());
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return result;
    }

    /**
     * Notify font family loaded event
     *
     * @param info FamilyInfo
     */
    public static void notifyListeners(FontFamilyInfo info) {
        // Listener callbacks run while the lock is held.
        synchronized (lock) {
            for (WeakReference<IFontFaceLoadListener> ref : listenerRefs.values()) {
                IFontFaceLoadListener listener = ref.get();
                if (listener != null) {
                    listener.onFontFaceLoaded(info);
                }
            }
        }
    }

    /**
     * Placement family font
     *
     * @param info FamilyInfo
     */
    public static void putFontFamily(FontFamilyInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            fontFamilyCache.put(info.getName(), info);
        }
    }

    /**
     * Cache font
     *
     * @param info FontFaceInfo
     */
    public static void putFontFace(FontFaceInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getSrc())) {
            fontFaceCache.put(info.getSrc(), info);
        }
    }

    /**
     * Add a load font file listener
     *
     * @param listener IFontFaceLoadListener
     * @return Add successful listener key
     */
    public static int registerFontFaceLoadListener(@NonNull IFontFaceLoadListener listener) {
        final int key = listener.hashCode();
        WeakReference<IFontFaceLoadListener> ref =
                new WeakReference<>(listener);
        listenerRefs.put(key, ref);
        return key;
    }

    /**
     * Remove font
     *
     * @param source FamilyInfo's key
     */
    public static void removeFontFamily(String source) {
        fontFamilyCache.remove(source);
    }

    /**
     * Font load listener
     */
    public interface IFontFaceLoadListener {
        /**
         * Font loaded event
         *
         * @param info FamilyInfo
         */
        void onFontFaceLoaded(FontFamilyInfo info);
    }

    /**
     * With needPost, notification is posted to the UI thread with a 100 ms delay.
     */
    private static void notifyFaceLoaded(final FontFaceInfo info, boolean needPost) {
        if (needPost) {
            QASDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(info.getFamily());
                }
            }, 100);
        } else {
            notifyListeners(info.getFamily());
        }
    }

    /**
     * Parse local font
     *
     * @param finalPath final path
     * @param info font info
     * @param needPost notify listeners on the UI thread
     * @return success flag
     */
    private static boolean createFromFile(String finalPath, FontFaceInfo info, boolean needPost) {
        Typeface typefaceTemp = Typeface.createFromFile(finalPath);
        if (typefaceTemp != null) {
            info.setState(FontFaceInfo.STATE_LOADED);
            info.setTypeface(typefaceTemp);
            // Listeners are notified only when the family's shouldApplyFace accepts this face's
            // position in getFontFaces(). indexOf yields -1 if the face is not in that list.
            if (info.getFamily().isIndexValid(info.getFamily().getFontFaces().indexOf(info))) {
                notifyFaceLoaded(info, needPost);
            }
            return true;
        } else {
            FastLogUtils.e(TAG, "load local font file failed, can't create font.");
        }
        return false;
    }

    /**
     * Remove font load listener
     */
    public static void unRegisterFontFaceLoadListener(int key) {
        listenerRefs.remove(key);
    }
}
