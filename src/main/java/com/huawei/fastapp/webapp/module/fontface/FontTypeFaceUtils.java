package com.huawei.fastapp.webapp.module.fontface;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.api.component.fontface.FontHttpAdapter;
import com.huawei.fastapp.api.component.fontface.OnFontHttpListener;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * font load utils.
 *
 */
public class FontTypeFaceUtils {
    public static final String FONT_CACHE_DIR_NAME = "font-family";
    private static final String TAG = "FontTypeFaceUtils";

    /**
     * CACHE_MAP is keyed by family name and CACHE_FONT_FACE_MAP by font URL. Entries with an empty
     * key are never stored.
     */
    private static final Map<String, FontFamilyInfo> CACHE_MAP = new HashMap<String, FontFamilyInfo>();
    private static final Map<String, FontFaceInfo> CACHE_FONT_FACE_MAP = new HashMap<String, FontFaceInfo>();

    /**
     * Load states: a load only starts from INIT or FAILED and moves to LOADING, then to SUCCESS or
     * FAILED. FAILED allows a later retry.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_SUCCESS = 2;
    private static final int STATE_LOAD_FAILED = 3;

    /**
     * The type selects the loader. Each loadXxxTypeFace method returns false for any other type.
     */
    private static final int TYPE_NETWORK = 1;
    private static final int TYPE_PROJECT = 2;
    private static final int TYPE_SYSTEM = 3;

    private static final String FONT_FAMILY_NORMAL = "normal";
    private static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    private static final String FONT_FAMILY_SERIF = "serif";
    private static final String FONT_FAMILY_MONOSPACE = "monospace";


    /**
     * broadcast that an font file is available when use font-face in css.
     */
    public static final String ACTION_FONT_FACE_AVAILABLE = "font_face_available";

    /**
     * broadcast that an font file is finished loading when use font-face in css.
     */
    public static final String ACTION_FONT_FACE_LOAD_FINISH = "font_face_load_finish";

    /**
     * broadcast that an font file is failed to load when use font-face in css.
     */
    public static final String ACTION_FONT_FACE_LOAD_FAILED = "font_face_load_failed";

    /**
     * format the bytes to Hexadecimal string
     *
     * @param bytes the bytes
     * @return Hexadecimal string
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF makes the byte unsigned, so (byte) -1 becomes "ff". Single digits get a
            // leading zero so each byte yields two chars; a SHA-256 digest gives 64 chars.
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                buffer.append("0");
            }
            buffer.append(temp);
        }
        return buffer.toString();
    }

    /**
     * download the font file from network
     *
     * @param url      the network url for the font file
     * @param filePath the local file path
     * @param fontDo   fontDo Object
     */
    private static void downloadFontByNetwork(final String url, final String filePath, final FontFaceInfo fontDo) {
        FontHttpAdapter.getInstance().downloadFont(url, filePath,
                new OnFontHttpListener() {

                    @Override
                    public void onHttpStart() {
                        FastLogUtils.i(TAG, "start download font file.");
                    }

                    @Override
                    public void onHttpFinish() {
                        // isDownload true makes a successful load post its availability broadcast
                        // on the UI thread. A failed load marks the face FAILED so it can be
                        // retried.
                        boolean success = loadLocalFontFile(filePath, fontDo, true);
                        if (!success && fontDo != null) {
                            fontDo.setState(STATE_LOAD_FAILED);
                        }
                        FastLogUtils.i(TAG, "finished download font file.");
                    }

                    @Override
                    public void onHttpFailed() {
                        if (fontDo != null) {
                            fontDo.setState(STATE_LOAD_FAILED);
                            // Posted to the UI thread with a 100 ms delay, like the other font
                            // broadcasts here.
                            QASDKManager.getInstance().
                                    postOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(ACTION_FONT_FACE_LOAD_FAILED);
                                            intent.putExtra("fontFamily", fontDo.getFamily());
                                            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).
                                                    sendBroadcast(intent);
                                        }
                                    }, 100);
                        }
                        // The file is deleted because loadLocalFontFile checks only that the file
                        // exists. A partial file left behind would be treated as cached.
                        File file = new File(filePath);
                        if (file.exists()) {
                            if (!file.delete()) {
                                FastLogUtils.e(TAG, "onHttpFailed delete file failed");
                            }
                        }
                    }
                });
    }

    /**
     * get font cache path
     *
     * @return font cache path
     */
    private static String getFontCacheDir(AppContext appContext) {
        // For example "<cacheDir>/font-family". Cached network fonts live here under hashed names.
        return new StringBuilder(appContext.getCacheDir().getAbsolutePath())
                .append(File.separator).append(FONT_CACHE_DIR_NAME).toString();
    }

    /**
     * get FontFamilyInfo object with font-family name
     *
     * @param fontFamily the font-family name
     * @return FontFamilyInfo object
     */
    public static FontFamilyInfo getFontFamilyInfo(String fontFamily) {
        return CACHE_MAP.get(fontFamily);
    }

    /**
     * get system font-family name
     *
     * @param fontFamily the font-family name
     * @return the system font-family name, or null if it is not a system font
     */
    public static String getFontFamilyName(String fontFamily) {
        // fontFamily must not be null, because a switch on a null String throws
        // NullPointerException. Only the four generic names map; anything else gives null.
        switch (fontFamily) {
            case FONT_FAMILY_NORMAL:
                return FONT_FAMILY_NORMAL;
            case FONT_FAMILY_SANS_SERIF:
                return FONT_FAMILY_SANS_SERIF;
            case FONT_FAMILY_SERIF:
                return FONT_FAMILY_SERIF;
            case FONT_FAMILY_MONOSPACE:
                return FONT_FAMILY_MONOSPACE;
            default:
                return null;
        }
    }

    /**
     * get fontDo Object with font url
     *
     * @param url the font url
     * @return FontFaceInfo Object
     */
    public static FontFaceInfo getFontInfo(String url) {

        return CACHE_FONT_FACE_MAP.get(url);
    }

    /**
     * get 256 hash string for the param string.
     *
     * @param input the string need to hash
     * @return 256 hash string
     */
    public static String getSHA256StrJava(String input) {
        MessageDigest messageDigest;
        // Returns "" if hashing throws.
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // UTF-8 bytes make the same URL hash to the same file name every time, so a downloaded
            // font is reused.
            messageDigest.update(input.getBytes("UTF-8"));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getSHA256StrJava exception");
        }
        return encodeStr;
    }

    /**
     * the system font-family name format internal
     *
     * @param fontFamily the system font-family name
     * @return the system font-family name format internal
     */
    public static String getSystemFontUrl(String fontFamily) {
        // For example "serif" becomes "local(serif)". Unknown names give "".
        StringBuilder sb = new StringBuilder("local(");
        switch (fontFamily) {
            case FONT_FAMILY_NORMAL:
                return sb.append(FONT_FAMILY_NORMAL).append(")").toString();
            case FONT_FAMILY_SANS_SERIF:
                return sb.append(FONT_FAMILY_SANS_SERIF).append(")").toString();
            case FONT_FAMILY_SERIF:
                return sb.append(FONT_FAMILY_SERIF).append(")").toString();
            case FONT_FAMILY_MONOSPACE:
                return sb.append(FONT_FAMILY_MONOSPACE).append(")").toString();
            default:
                return "";
        }
    }

    /**
     * load the local android storage font file.
     *
     * @param fontDo   font object
     * @param filePath path to android storage font file
     * @return has loaded the file
     */
    private static boolean loadFromLocal(FontFaceInfo fontDo, String filePath) {
        Typeface typeface;
        try {
            // createFromFile may throw on a missing or unreadable file instead of returning null.
            // Only the exception path broadcasts a failure.
            typeface = Typeface.createFromFile(filePath);
            if (typeface != null) {
                fontDo.setState(STATE_LOAD_SUCCESS);
                fontDo.setTypeface(typeface);
                return true;
            }
            FastLogUtils.e(TAG, "Font local file not found " + fontDo.getSrc());
            fontDo.setState(STATE_LOAD_FAILED);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load local font excepiton");
            fontDo.setState(STATE_LOAD_FAILED);
            QASDKManager.getInstance().
                    postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ACTION_FONT_FACE_LOAD_FAILED);
                            intent.putExtra("fontFamily", fontDo.getFamily());
                            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).
                                    sendBroadcast(intent);
                        }
                    }, 100);
        }
        return false;
    }

    /**
     * load the font file from android system font files.
     *
     * @param fontDo     font object
     * @param fontFamily system font name
     * @return has loaded the file
     */
    private static boolean loadFromSystem(FontFaceInfo fontDo, String fontFamily) {
        Typeface typeface = null;
        // With no default case, an unknown name leaves typeface null and the method returns false.
        // A null name throws.
        switch (fontFamily) {
            case FONT_FAMILY_NORMAL:
                typeface = Typeface.DEFAULT;
                break;
            case FONT_FAMILY_SANS_SERIF:
                typeface = Typeface.SANS_SERIF;
                break;
            case FONT_FAMILY_SERIF:
                typeface = Typeface.SERIF;
                break;
            case FONT_FAMILY_MONOSPACE:
                typeface = Typeface.MONOSPACE;
                break;
        }
        if (typeface != null) {
            fontDo.setState(STATE_LOAD_SUCCESS);
            fontDo.setTypeface(typeface);
            return true;
        }
        FastLogUtils.e(TAG, "System fontFamily not found " + fontFamily);
        return false;
    }

    /**
     * load local font file
     *
     * @param filePath   file path
     * @param fontDo     font object
     * @param isDownload whether the file has just been downloaded
     * @return has ready the local font file
     */
    private static boolean loadLocalFontFile(String filePath, FontFaceInfo fontDo, boolean isDownload) {
        if (TextUtils.isEmpty(filePath) || fontDo == null || fontDo.getFamily() == null) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            return sendBroadcast(filePath, fontDo, isDownload);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load local font exception");
        }
        return false;
    }

    /**
     * load TypeFace for a local font
     *
     * @param fontDo font object
     * @return has loaded the local font
     */
    public static boolean loadLocalTypeFace(FontFaceInfo fontDo) {
        if (fontDo == null) {
            return false;
        }
        // A face that is already loaded returns at once without reloading.
        if (fontDo.getTypeface() != null && fontDo.getState() == STATE_LOAD_SUCCESS) {
            return true;
        }
        // A face still LOADING, or one holding a typeface in any state other than SUCCESS, is not
        // loaded again, so one face is never loaded twice.
        if (fontDo.getTypeface() != null
                || (fontDo.getState() != STATE_LOAD_FAILED && fontDo.getState() != STATE_INIT)) {
            FastLogUtils.d(TAG, "Unknown font type");
            return false;
        }
        // The state becomes LOADING before the type check, so a face of another type stays
        // LOADING.
        fontDo.setState(STATE_LOADING);
        if (fontDo.getSrcType() == TYPE_PROJECT) {
            // The URL path loses its leading slash, so "/common/a.ttf" becomes "common/a.ttf".
            return loadFromLocal(fontDo, Uri.parse(fontDo.getSrc()).getPath().substring(1));
        }
        return false;
    }

    /**
     * load TypeFace for a network font
     *
     * @param fontDo     font object
     * @param appContext AppContext
     * @return has loaded the network font
     */
    public static boolean loadNetWorkTypeFace(FontFaceInfo fontDo, AppContext appContext) {
        if (fontDo == null || appContext == null) {
            return false;
        }
        if (fontDo.getTypeface() != null && fontDo.getState() == STATE_LOAD_SUCCESS) {
            return true;
        }
        if (fontDo.getTypeface() != null
                || (fontDo.getState() != STATE_LOAD_FAILED && fontDo.getState() != STATE_INIT)) {
            return false;
        }
        fontDo.setState(STATE_LOADING);
        if (fontDo.getSrcType() != TYPE_NETWORK) {
            return false;
        }
        String url = fontDo.getSrc();
        // The cache file name is the SHA-256 hex of the URL, so one URL maps to one file.
        String fontName = getSHA256StrJava(url);
        File fontDir = new File(getFontCacheDir(appContext));
        if (!fontDir.exists()) {
            if (!fontDir.mkdirs()) {
                return false;
            }
        }
        // Null means the canonical path could not be resolved, and the load stops.
        String fontFileDir = FileUtil.getCanonicalPath(fontDir);
        if (fontFileDir == null) {
            return false;
        }
        final String filePath = fontFileDir + File.separator + fontName;
        // If the cached file is missing or cannot be turned into a typeface, the font is
        // downloaded.
        if (!loadLocalFontFile(filePath, fontDo, false)) {
            downloadFontByNetwork(url, filePath, fontDo);
        } else {
            QASDKManager.getInstance().
                    postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ACTION_FONT_FACE_AVAILABLE);
                            intent.putExtra("fontFamily", fontDo.getFamily());
                            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).
                                    sendBroadcast(intent);
                        }
                    }, 100);
        }
        // Always false, even when a cached file loaded. Completion is signalled by the font
        // broadcasts, not by this return value.
        return false;
    }

    /**
     * load TypeFace for a system font
     *
     * @param fontDo font object
     * @return has loaded the system font
     */
    public static boolean loadSystemTypeFace(FontFaceInfo fontDo) {
        if (fontDo == null) {
            return false;
        }
        if (fontDo.getTypeface() != null && fontDo.getState() == STATE_LOAD_SUCCESS) {
            return true;
        }
        if (fontDo.getTypeface() != null
                || (fontDo.getState() != STATE_LOAD_FAILED && fontDo.getState() != STATE_INIT)) {
            FastLogUtils.d(TAG, "Unknown font type");
            return false;
        }
        fontDo.setState(STATE_LOADING);
        if (fontDo.getSrcType() == TYPE_SYSTEM) {
            return loadFromSystem(fontDo, fontDo.getSrc());
        }
        return false;
    }

    /**
     * put a font-family object in cache
     *
     * @param fontFamilyInfo font-family object
     */
    public static void putFontFamilyInfo(FontFamilyInfo fontFamilyInfo) {
        if (fontFamilyInfo != null && !TextUtils.isEmpty(fontFamilyInfo.getName())) {
            // A family with the same name replaces the earlier entry.
            CACHE_MAP.put(fontFamilyInfo.getName(), fontFamilyInfo);
        }
    }

    /**
     * put the font file info in cache
     *
     * @param fontDo font object
     */
    public static void putFontInfo(FontFaceInfo fontDo) {
        if (fontDo == null || TextUtils.isEmpty(fontDo.getSrc())) {
            return;
        }
        // A face with the same URL replaces the earlier entry.
        CACHE_FONT_FACE_MAP.put(fontDo.getSrc(), fontDo);
    }

    /**
     * remove font-family name object in cache
     *
     * @param fontFamily the font-family name
     */
    public static void removeFontFamilyInfo(String fontFamily) {
        CACHE_MAP.remove(fontFamily);
    }

    /**
     * broadcast that a local font file is ready
     *
     * @param path     local font file path
     * @param fontDo   font object
     * @param isUiTask whether to post the broadcast on ui thread
     * @return the font file is loaded
     */
    private static boolean sendBroadcast(String path, FontFaceInfo fontDo, boolean isUiTask) {
        // createFromFile may throw; loadLocalFontFile catches it.
        Typeface typeface = Typeface.createFromFile(path);
        if (typeface != null) {
            fontDo.setState(STATE_LOAD_SUCCESS);
            fontDo.setTypeface(typeface);
            // The face's position in its family decides, through isIndexValid, whether
            // listeners are told to refresh.
            int index = fontDo.getFamily().getFontFaces().indexOf(fontDo);
            if (fontDo.getFamily().isIndexValid(index)) {
                FontTypeFaceUtils.sendBroadcast(fontDo, isUiTask);
            }
            return true;
        }
        FastLogUtils.e(TAG, "load local font file failed, can't create font.");
        return false;
    }

    /**
     * When isUiTask is true the broadcast is posted to the UI thread after 100 ms; otherwise it is
     * sent from the calling thread.
     */
    private static void sendBroadcast(final FontFaceInfo fontDo, boolean isUiTask) {
        if (isUiTask) {
            QASDKManager.getInstance().
                    postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ACTION_FONT_FACE_AVAILABLE);
                            intent.putExtra("fontFamily", fontDo.getFamily());
                            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).sendBroadcast(intent);
                        }
                    }, 100);
        } else {
            Intent intent = new Intent(ACTION_FONT_FACE_AVAILABLE);
            intent.putExtra("fontFamily", fontDo.getFamily());
            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).sendBroadcast(intent);
        }
    }
}
