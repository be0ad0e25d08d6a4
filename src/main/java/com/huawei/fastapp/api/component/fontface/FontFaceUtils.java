/*
 * Keeps static registries of font families by name and font faces by src, and loads a Typeface
 * into a FontFaceInfo from a local path, from a downloaded file, or from a system family name.
 * Each loader first sets the face's state to 1, sets state 2 with the typeface on success, and on
 * most failure paths sets state 3; only a face with no typeface in state 0 or 3 starts a new load.
 * Remote fonts are cached under the app temp dir in a file named by the SHA-256 of the URL. When a
 * cached or downloaded file loads, weakly held listeners receive the face's family.
 */
package com.huawei.fastapp.api.component.fontface;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FontFaceUtils {

    /**
     * Keyed by family name; a later registration with the same name replaces the earlier one.
     */
    private static final Map<String, FontFamilyInfo> fontFamilies = new HashMap<>();

    /**
     * Keyed by the face's src string, with the same replace-on-duplicate rule.
     */
    private static final Map<String, FontFaceInfo> fontFaces = new HashMap<>();

    /**
     * Keyed by each listener's hashCode, so two listeners with equal hash codes replace each
     * other; the weak reference lets a listener be collected while still registered.
     */
    private static final HashMap<Integer, WeakReference<FontListener>> listeners = new HashMap<>();

    private static final Object lock = new Object();

    /**
     * On failure the face is set to 3 and any partial file at path is deleted. On finish the file
     * is loaded with isCallback true, which posts the listener notification to the UI thread.
     */
    private static void downloadFont(String url, final String path, final FontFaceInfo info) {
        FontDownloader.getInstance().downloadIfMissing(url, path, new FontDownloadCallback() {
            @Override
            public void onHttpStart() {
                FastLogUtils.i("FontTypeFaceUtils", "start download font file.");
            }
            @Override
            public void onHttpFailed() {
                if (info != null) {
                    info.setState(3);
                }
                File file = new File(path);
                if (file.exists()) {
                    if (!file.delete()) {
                        FastLogUtils.e("FontTypeFaceUtils", "onHttpFailed delete file failed");
                    }
                }
            }
            @Override
            public void onHttpFinish() {
                // An unreadable file is removed and the face set to 3, and state 3 lets a later
                // loadRemoteFont call start over.
                if (!tryLoadCachedFont(path, info, true)) {
                    File file = new File(path);
                    if (file.exists() && !file.delete()) {
                        FastLogUtils.e("FontTypeFaceUtils", "onHttpFinish delete file failed");
                    }
                    if (info != null) {
                        info.setState(3);
                    }
                }
                FastLogUtils.i("FontTypeFaceUtils", "finished download font file.");
            }
        });
    }

    /**
     * Gives "<canonical temp dir>/font-family", or "" when there is no resolver.
     */
    private static String getFontDir(AppContext resolver) {
        if (resolver == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(FileUtil.getCanonicalPath(resolver.getTempDir()));
        builder.append(File.separator).append("font-family");
        return builder.toString();
    }

    public static FontFamilyInfo getFontFamily(String name) {
        return fontFamilies.get(name);
    }

    /**
     * Only these four exact, case-sensitive names map to themselves; any other value gives null,
     * and a null value throws from the string switch.
     */
    public static String toSystemFontName(String value) {
        switch (value) {
            case "sans-serif":
                return "sans-serif";
            case "serif":
                return "serif";
            case "monospace":
                return "monospace";
            case "normal":
                return "normal";
            default:
                return null;
        }
    }

    public static FontFaceInfo getFontFace(String src) {
        return fontFaces.get(src);
    }

    /**
     * For example "serif" gives "local(serif)"; any other value gives "".
     */
    public static String toLocalFontSrc(String value) {
        StringBuilder builder = new StringBuilder("local(");
        String res = "";
        switch (value) {
            case "sans-serif":
            case "serif":
            case "monospace":
            case "normal":
                res = builder.append(value).append(")").toString();
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Unlike loadFontFile this notifies no listeners, and a null typeface or an exception both end
     * in state 3 and false.
     */
    private static boolean loadLocalFont(FontFaceInfo info, String path) {
        boolean isLoadSuccess = false;
        try {
            Typeface typeface = Typeface.createFromFile(path);
            if (typeface != null) {
                info.setState(2);
                info.setTypeface(typeface);
                isLoadSuccess = true;
            } else {
                FastLogUtils.e("FontTypeFaceUtils", "Font local file not found " + info.getSrc());
            }
        } catch (Exception e) {
            FastLogUtils.e("FontTypeFaceUtils", "load local font excepiton");
        }
        if (!isLoadSuccess) {
            info.setState(3);
        }
        return isLoadSuccess ;
    }

    /**
     * Uses the NORMAL style; on failure the state is left as the caller set it.
     */
    private static boolean loadSystemFont(FontFaceInfo info, String family) {
        boolean res = false;
        try {
            Typeface typeface = Typeface.create(family, Typeface.NORMAL);
            if (typeface != null) {
                info.setState(2);
                info.setTypeface(typeface);
                res = true;
            } else {
                FastLogUtils.e("FontTypeFaceUtils", "System fontFamily not found " + family);
            }
        } catch (Exception e) {
            FastLogUtils.e("FontTypeFaceUtils", "load system font excepiton");
        }
        return res;
    }

    /**
     * Returns false without changing the face when the path is empty, the face or its family is
     * null, or no file exists. The family check matters because loadFontFile dereferences it.
     * Exceptions from loading are logged and give false.
     */
    private static boolean tryLoadCachedFont(String localPath, FontFaceInfo info, boolean isCallback) {
        boolean res = false;
        if (TextUtils.isEmpty(localPath) || info == null || info.getFamily() == null) {
            return false;
        }
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                return false;
            } else {
                res = loadFontFile(localPath, info, isCallback);
            }
        } catch (Exception e) {
            FastLogUtils.e("FontTypeFaceUtils", "load local font exception");
        }
        return res;
    }

    public static boolean loadFromLocalFile(FontFaceInfo info) {
        if (info == null) {
            return false;
        }
        // status 2 with a typeface means the font is already loaded
        if (info.getTypeface() != null && info.getState() == 2) {
            return true;
        }
        // A face in state 1, or one holding a typeface in another state, is not reloaded and falls
        // through to false.
        if (info.getTypeface() == null &&
                (info.getState() == 3 || info.getState() == 0)) {
            info.setState(1);
            // Only srcType 2 is loaded here; other types stay in state 1 and return false.
            if (info.getSrcType() == 2) {
                String src = info.getSrc();
                Uri uri = Uri.parse(src);
                // The first character of the URI path is dropped, e.g. src "/fonts/a.ttf" gives
                // path "fonts/a.ttf".
                return loadLocalFont(info, uri.getPath().substring(1));
            }
        } else {
            FastLogUtils.d("FontTypeFaceUtils", "Other cases.");
        }
        return false;
    }


    /**
     * Returns true only when the face was already loaded before this call; even a successful
     * synchronous cache hit returns false, so callers learn of results through the face's state
     * and the listeners.
     */
    public static boolean loadRemoteFont(FontFaceInfo info, AppContext resolver) {
        if (info == null || resolver == null){
            return false;
        }
        if (info.getTypeface() != null && info.getState() == 2) {
            return true;
        }
        if (info.getTypeface() != null || (info.getState() != 3 && info.getState() != 0)) {
            return false;
        }
        info.setState(1);
        // Only srcType 1 is handled; other types stay in state 1.
        if (info.getSrcType() == 1) {
            String src = info.getSrc();
            String srcSha = DeviceInfoUtil.getSHA256StrJava(src);
            File fontDir = new File(getFontDir(resolver));
            // Without a directory nothing can be cached, so the face is marked 3.
            if (!fontDir.exists() && !fontDir.mkdirs()) {
                info.setState(3);
                return false;
            }
            String dir = FileUtil.getCanonicalPath(fontDir);
            if (dir != null) {
                String localPath = dir + File.separator + srcSha;
                // A readable cached file loads here and notifies listeners on the calling thread;
                // otherwise a download begins and the outcome arrives through the callback.
                if (!tryLoadCachedFont(localPath, info, false)) {
                    downloadFont(src, localPath, info);
                }
            } else {
                info.setState(3);
            }
        }
        return false;
    }

    /**
     * Same gating as loadFromLocalFile, but only srcType 3 is loaded, using src as the family
     * name.
     */
    public static boolean loadFromSystemFont(FontFaceInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getTypeface() != null && info.getState() == 2) {
            return true;
        }
        if (info.getTypeface() == null &&
                (info.getState() == 3 || info.getState() == 0)) {
            info.setState(1);
            if (info.getSrcType() == 3) {
                String fontFamily = info.getSrc();
                return loadSystemFont(info, fontFamily);
            }
        } else {
            FastLogUtils.d("FontTypeFaceUtils", "Other cases.");
        }
        return false;
    }

    public interface FontListener {
        void onFontFamilyLoaded(FontFamilyInfo info);
    }

    /**
     * Iterates over a copy because the lock is reentrant: a listener that adds or removes
     * listeners on the same thread would otherwise change the map during iteration. Collected
     * references are skipped.
     */
    public static void notifyListeners(FontFamilyInfo family) {
        synchronized (lock) {
            for (WeakReference<FontListener> reference : new ArrayList<>(listeners.values())) {
                FontListener l = reference.get();
                if (l != null) {
                    l.onFontFamilyLoaded(family);
                }
            }
        }
    }

    /**
     * Null faces and empty names are ignored.
     */
    public static void registerFontFamily(FontFamilyInfo info) {
        if (info == null || TextUtils.isEmpty(info.getName())) {
            return;
        }
        fontFamilies.put(info.getName(), info);
    }

    /**
     * Null faces and empty srcs are ignored.
     */
    public static void registerFontFace(FontFaceInfo info) {
        if (info == null || TextUtils.isEmpty(info.getSrc())) {
            return;
        }
        fontFaces.put(info.getSrc(), info);
    }

    /**
     * The returned hashCode is the handle removeListener expects.
     */
    public static int addListener(@NonNull FontListener l) {
        int index = l.hashCode();
        WeakReference<FontListener> reference = new WeakReference<>(l);
        synchronized (lock) {
            listeners.put(index, reference);
        }
        return index;
    }

    /**
     * An unknown handle is ignored.
     */
    public static void removeListener(int index) {
        synchronized (lock) {
            listeners.remove(index);
        }
    }

    /**
     * After a download the notification is posted to the UI thread with a 100 ms delay; the
     * synchronous cache path notifies directly.
     */
    private static void notifyFontLoaded(final FontFaceInfo info, boolean isCallback) {
        if (isCallback) {
            QASDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(info.getFamily());
                }
            }, 100L);
        } else {
            notifyListeners(info.getFamily());
        }
    }

    /**
     * State and typeface are set before notifying, so listeners see the loaded face. indexOf gives
     * -1 when the face is absent from its family's list, and notification depends on isIndexValid
     * accepting that index. Exceptions from createFromFile propagate to tryLoadCachedFont.
     */
    private static boolean loadFontFile(String localPath, FontFaceInfo info, boolean isCallback) {
        Typeface typeface = Typeface.createFromFile(localPath);
        if (typeface != null) {
            info.setState(2);
            info.setTypeface(typeface);
            int index = info.getFamily().getFontFaces().indexOf(info);
            if (info.getFamily().isIndexValid(index)) {
                notifyFontLoaded(info, isCallback);
            }
            return true;
        }
        FastLogUtils.e("FontTypeFaceUtils", "load local font file failed, can't create font.");
        return false;
    }
}
