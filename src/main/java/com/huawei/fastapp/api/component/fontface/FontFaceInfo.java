/*
 * Parses a CSS-like font src string once, in the constructor, into a normalized src, a source type
 * and an initial load state. It then holds the mutable load state and typeface that loaders update
 * through the setters. A url(...) value without a slash, and every local(...) value, becomes a
 * system font name. Other url(...) values become app file paths, web URLs or raw strings, and
 * anything else is marked invalid. Faces start as STATE_INVALID, and only a successful parse moves
 * them to STATE_PENDING.
 */
package com.huawei.fastapp.api.component.fontface;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Patterns;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Parsed source, source type and load state of a single font face.
 *
 */
public class FontFaceInfo {
    /**
     * Load states. Parsing only ever sets PENDING; LOADING, LOADED and FAILED are set from outside
     * through setState.
     */
    public static final int STATE_INVALID = -1;
    public static final int STATE_PENDING = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    public static final int SRC_TYPE_RAW = 0;
    public static final int SRC_TYPE_URL = 1;
    public static final int SRC_TYPE_FILE = 2;
    public static final int SRC_TYPE_LOCAL = 3;
    public static final String URL_SCHEME = "url";
    public static final String LOCAL_SCHEME = "local";
    static final String FILE_SCHEME = "file";
    static final String HTTPS_SCHEME = "https";
    static final String HTTP_SCHEME = "http";

    final private FontFamilyInfo family;
    private String src = "";
    private int state = STATE_INVALID;
    private Typeface typeface;

    /**
     * Stays SRC_TYPE_URL when the src is unsupported, alongside STATE_INVALID.
     */
    private int srcType = SRC_TYPE_URL;

    public FontFamilyInfo getFamily() {
        return family;
    }

    public int getSrcType() {
        return srcType;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getState() {
        return state;
    }

    public String getSrc() {
        return src;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    private static final String TAG = "FontFaceInfo";

    public FontFaceInfo(FontFamilyInfo family, String src, QASDKInstance instance) {
        this.family = family;
        parseSrc(src, instance);
    }

    private void applySystemFont(String font) {
            this.src = font;
            this.srcType = SRC_TYPE_LOCAL;
            this.state = STATE_PENDING;
    }

    private void resolveFileOrUrlSrc(QASDKInstance instance, String loc) {
        if (FileUtil.isLocalUri(loc)) {
            this.src = FileUtil.transformToPath(instance, loc);
            // A path that cannot be resolved returns before the face is marked pending, so its
            // state stays STATE_INVALID.
            if (this.src == null) {
                this.srcType = STATE_INVALID;
                FastLogUtils.e(TAG, "URI.create failed");
                return;
            }
            this.srcType = SRC_TYPE_FILE;
        } else {
            if (Patterns.WEB_URL.matcher(loc).matches()) {
                this.src = loc;
                this.srcType = SRC_TYPE_URL;
            } else {
                this.src = loc;
                this.srcType = SRC_TYPE_RAW;
            }
        }
        this.state = STATE_PENDING;
    }

    /**
     * The pattern matches any string that holds a slash, so "a.ttf" counts as plain and
     * "/fonts/a.ttf" does not; an empty name is never plain.
     */
    private boolean isPlainFileName(String fileName){
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return !fileName.matches(".*/+.*");
    }

    private void parseSrc(String rawSrc, QASDKInstance instance) {
        final String src = rawSrc != null ? rawSrc.trim() : "";
        if (src.isEmpty()) {
            this.state = STATE_INVALID;

            FastLogUtils.e(TAG, "font src is empty.");
            return;
        }

        // Quoted forms are tested before the unquoted pattern, which would also match them and
        // keep the quotes. For url('a.ttf'), skipping "url(" plus the quote and dropping the last
        // two characters leaves a.ttf.
        if (src.matches("^url\\('.*'\\)$") || src.matches("^url\\(\".*\"\\)$")) {
            String tempString = src.substring(URL_SCHEME.length() + 2, src.length() - 2);
            if(isPlainFileName(tempString)){
                applySystemFont(tempString);
            }else{
                resolveFileOrUrlSrc(instance, tempString);
            }
        } else if (src.matches("^url\\(.*\\)$")) {
            String url_loc = src.substring(URL_SCHEME.length() + 1, src.length() - 1);
            if(isPlainFileName(url_loc)){
                applySystemFont(url_loc);
            }else{
                resolveFileOrUrlSrc(instance, url_loc);
            }
        } else if (src.matches("^local\\('.*'\\)$") || src.matches("^local\\(\".*\"\\)$")) {
            // local(...) contents are always treated as a system font name, whatever they contain.
            applySystemFont(src.substring(LOCAL_SCHEME.length() + 2, src.length() - 2));
        } else if (src.matches("^local\\(.*\\)$")) {
            applySystemFont(src.substring(LOCAL_SCHEME.length() + 1, src.length() - 1));
        } else {
            /* unsupported src type */
            this.src = src;
            // Nothing is loaded for this face; src keeps the trimmed text.
            this.state = STATE_INVALID;
        }
    }
}
