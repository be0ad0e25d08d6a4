package com.huawei.fastapp.api.view.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * CanvasUtil
 *
 */
public class CanvasUtil {
    /**
     * String text
     */
    public static final String KEY_TYPE = "type";
    /**
     * String text
     */
    public static final String KEY_FILE_TYPE = "fileType";
    /**
     * String text QUALITY
     */
    public static final String KEY_QUALITY = "quality";
    /**
     * String text
     */
    public static final String KEY_VALUE = "value";
    /**
     * String text
     */
    public static final String KEY_DATA = "data";
    /**
     * String text
     */
    public static final String KEY_RESULT = "result";
    /**
     * String text
     */
    public static final String KEY_COLOR = "color";
    /**
     * String text
     */
    public static final String KEY_IMAGE_URI = "imageUri";
    /**
     * value 3
     */
    public static final int OPTION_COLOR_COMPONENTS = 3;
    /**
     * value 1
     */
    public static final int OPTION_ONE = 1;
    /**
     * value 1
     */
    public static final int OPTION_ONE_ALT = 1;
    /**
     * value 2
     */
    public static final int OPTION_TWO = 2;
    /**
     * value 2
     */
    public static final int OPTION_TWO_ALT = 2;
    /**
     * String text repetition
     */
    public static final String KEY_REPETITION = "repetition";

    /**
     * String text linearGradient
     */
    public static final String LINEAR_GRADIENT = "linearGradient";
    /**
     * String text RadialGradient
     */
    public static final String RADIAL_GRADIENT = "RadialGradient";
    /**
     * String text canvasPattern
     */
    public static final String CANVAS_PATTERN = "canvasPattern";
    /**
     * String text param wrong
     */
    public static final String ERR_PARAM_WRONG = " param is wrong";
    /**
     * String text touches
     */
    public static final String KEY_CHANGED_TOUCHES = "changedTouches";
    /**
     * String text message
     */
    public static final String KEY_ERR_MSG = "errMsg";
    /**
     * String text detail
     */
    public static final String KEY_DETAIL = "detail";
    /**
     * String text id
     */
    public static final String ERR_ID_EXISTS = " in this page has already existed";
    /**
     * String text canvas id prefix
     */
    public static final String CANVAS_ID_PREFIX = "canvas id ";
    /**
     * String text attribute
     */
    public static final String ERR_CANVAS_ID_UNDEFINED = "canvas id attribute is undefined";
    /**
     * String text touchstart
     */
    public static final String EVENT_TOUCH_START = "touchstart";
    /**
     * String text touchmove
     */
    public static final String EVENT_TOUCH_MOVE = "touchmove";
    /**
     * String text touchend
     */
    public static final String EVENT_TOUCH_END = "touchend";
    /**
     * String text touchcancel
     */
    public static final String EVENT_TOUCH_CANCEL = "touchcancel";
    /**
     * String text longtap
     */
    public static final String EVENT_LONG_TAP = "longtap";
    /**
     * String error
     */
    public static final String EVENT_ERROR = "error";

    /**
     * default width
     */
    public static final int DEFAULT_WIDTH = 300;
    /**
     * default height
     */
    public static final int DEFAULT_HEIGHT = 225;
    /**
     * prefix image url
     */
    public static final String DATA_IMAGE_PREFIX = "data:image/";
    /**
     * prefix file url
     */
    public static final String FILE_PREFIX = "file://";
    /**
     * max pixels
     */
    public static final int MAX_PIXELS = 1920 * 1080;

    /**
     * option value 3
     */
    public static final int OPTION_A = 3;
    /**
     * option value 1
     */
    public static final int OPTION_B = 1;
    /**
     * option value 2
     */
    public static final int OPTION_C = 2;
    /**
     * option value 3
     */
    public static final int OPTION_D = 3;
    /**
     * option value 1
     */
    public static final int OPTION_E = 1;
    /**
     * option value 2
     */
    public static final int OPTION_F = 2;
    /**
     * option value 3
     */
    public static final int OPTION_G = 3;
    /**
     * option value 4
     */
    public static final int OPTION_H = 4;
    /**
     * option value 5
     */
    public static final int OPTION_I = 5;

    public static final int OPTION_J = 6;

    public static final int OPTION_K = 7;

    private static final String TAG = "CanvasUtil";

    /**
     * String text x
     */
    public static final String KEY_X = "x";
    /**
     * String text y
     */
    public static final String KEY_Y = "y";
    /**
     * String text x1
     */
    public static final String KEY_X1 = "x1";
    /**
     * String text y1
     */
    public static final String KEY_Y1 = "y1";

    /**
     * String text R
     */
    public static final String KEY_RADIUS = "R";
    /**
     * String text R1
     */
    public static final String KEY_RADIUS1 = "R1";

    /**
     * String text width
     */
    public static final String KEY_WIDTH = "width";
    /**
     * String text height
     */
    public static final String KEY_HEIGHT = "height";

    /**
     * String text dest width
     */
    public static final String KEY_DEST_WIDTH = "destWidth";
    /**
     * String text dest height
     */
    public static final String KEY_DEST_HEIGHT = "destHeight";

    /**
     * String text canvasId
     */
    public static final String KEY_CANVAS_ID = "canvasId";

    /**
     * String text sharePic path
     */
    public static final String SHARE_PIC_PREFIX = "/share_pic_";
    /**
     * String text png
     */
    public static final String PNG_SUFFIX = ".png";
    /**
     * key text position
     */
    public static final String KEY_POSITIONS = "positions";
    /**
     * key text color
     */
    public static final String KEY_COLORS = "colors";

    /**
     * getAppDataDir
     *
     * @return app data directory
     */
    @NonNull
    public static String getAppDataDir() {
        return "";
    }

    /**
     * Verify that doubles are equal
     *
     * @param a a double num
     * @param b another double number
     * @return if a equals b return true, else return false
     */
    public static boolean compareTo(double a, double b) {
        // The tolerance is an absolute 1e-7, so 0.1 + 0.2 and 0.3 compare equal. Values of any
        // magnitude use the same bound.
        return (Math.abs(a - b) < 0.0000001);
    }

    /**
     * Verify that the floats are equal
     *
     * @param a a float number
     * @param b another float number
     * @return if a equals b return true, else return false
     */
    public static boolean isEqualFloat(float a, float b) {
        // The difference is computed in float. Above a magnitude of 1, adjacent floats are about
        // 1.19e-7 apart or more, so there the test reduces to exact equality.
        return (Math.abs(a - b) < 0.0000001);
    }

    /**
     * decode image to bitmap
     *
     * @param path bitmap path
     * @return Bitmap
     */
    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap;
        try {
            // path must not be null. For a data URL the base64 payload is the text after the first
            // comma, e.g. "data:image/png;base64,<payload>" yields "<payload>".
            if (path.startsWith(DATA_IMAGE_PREFIX)) {
                final String bitmapInfo = path.split(",")[1];
                // Malformed base64 throws IllegalArgumentException, which is caught below.
                // Undecodable bytes or files make BitmapFactory return null instead.
                byte[] decodedString = Base64.decode(bitmapInfo, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (OutOfMemoryError e) {
            // A bitmap too large for the heap yields null instead of ending the process, so
            // callers must handle a null result.
            bitmap = null;
            FastLogUtils.e(TAG, "decode exception" + e.getMessage());
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ie) {
            bitmap = null;
            FastLogUtils.e(TAG, "decode exception" + ie.getMessage());
        }
        return bitmap;
    }

    /**
     * check is rtl
     *
     * @param direction attr
     * @return is rtl
     */
    public static boolean isRtl(String direction) {
        // Only the exact lowercase value counts: "RTL" or " rtl" returns false, and null returns
        // false without throwing.
        return !TextUtils.isEmpty(direction) && direction.equals("rtl");
    }

    /**
     * Parsing the incoming image path.
     *
     * @param src image address
     * @param sdkInstance sdk instance
     * @return Parsing address
     */
    public static String resolvePath(String src, QASDKInstance sdkInstance) {
        // Null or empty input returns the empty string, the same value used for every failure
        // below.
        if (TextUtils.isEmpty(src)) {
            FastLogUtils.e(TAG, "path is empty.");
            return "";
        }

        String ret = "";
        // Surrounding whitespace is removed before any check.
        final String imagePath = src.trim();
        if (FileUtil.isLocal(imagePath)) {
            // Data URLs are returned unchanged so that decodeBitmap can decode them.
            if (imagePath.startsWith(DATA_IMAGE_PREFIX)) {
                return imagePath;
            }
            ret = FileUtil.transformToPath(sdkInstance, imagePath);
        } else {
            // The lower-cased copy is used only for URL matching; the cache key below keeps the
            // original case.
            final String lowerSrc = imagePath.toLowerCase(Locale.US);
            final Matcher matcher = Patterns.WEB_URL.matcher(lowerSrc);

            if (matcher.matches()) {
                // This only looks in Fresco's main disk cache and does not download. An image not
                // fetched before yields no resource and the empty result.
                CacheKey key = new SimpleCacheKey(imagePath);
                BinaryResource binaryResource = Fresco.getImagePipelineFactory()
                        .getMainFileCache().getResource(key);
                FileBinaryResource resource = null;
                if (binaryResource instanceof FileBinaryResource) {
                    resource = (FileBinaryResource) binaryResource;
                } else {
                    FastLogUtils.e(TAG, "failed to get FileBinaryResource!");
                }
                if (null == resource) {
                    return ret;
                }
                File file = resource.getFile();
                try {
                    return file.getCanonicalPath();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "failed to get file!");
                }
                return ret;
            } else {
                // Input that is neither a local resource nor a web URL leaves ret empty, and it is
                // reported as invalid below.
                FastLogUtils.d(TAG, "Other cases.");
            }
        }

        // final process
        if (TextUtils.isEmpty(ret)) {
            // invalid image path
            FastLogUtils.e(TAG, "path is invalid.");
            return "";
        } else if (null != sdkInstance && ret.startsWith("content://")) {
            Context context = sdkInstance.getContext();
            if (null != context) {
                Uri uri = Uri.parse(ret);
                ret = FileUtil.getFilePathFromUri(uri, context);
            }
        }

        return ret;
    }

    /**
     * check whether the default locale uses a right-to-left layout
     *
     * @return is rtl layout
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRtlLayout(){
        // Follows the default locale, not any view's direction.
        // TextUtils.getLayoutDirectionFromLocale needs API 17, hence the annotation.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * parse the file path
     *
     * @param path file path
     * @return Parsing position
     */
    public static String parseFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String appPath = getAppDataDir();
        String sandBoxPath = "";
        File file = null;
        path = path.trim();
        String mNoSchemaUrl;
        String schemaTag = FILE_PREFIX;

        // file://
        String temp = path.toLowerCase(Locale.US);
        if (temp.startsWith(schemaTag)) {
            mNoSchemaUrl = path.substring(schemaTag.length());
            file = new File(appPath + File.separator + mNoSchemaUrl);
        } else {
            FastLogUtils.w(TAG, "parsePath find schema without file:// or appPath is empty");
            return "";
        }

        try {
            // Canonicalizing resolves ".." and symbolic links, so the prefix check below sees
            // where the path really points. An I/O failure returns the empty string.
            sandBoxPath = file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "parse path meet appdata storage IOexception!");
            return "";
        }

        // leave empty when malicious path
        if (!TextUtils.isEmpty(sandBoxPath) && !sandBoxPath.startsWith(appPath)) {
            // A resolved path that no longer begins with appPath is discarded.
            sandBoxPath = "";
        }
        return sandBoxPath;
    }

    /**
     * interface FieldAnno
     */
    public interface FieldAnno {
        /**
         * field crun anno
         */
        String CRUN_ANNO = "__CRun__";
        /**
         * field anno
         */
        String FIELD_ANNO = "__FIELD__";
        /**
         * cache anno
         */
        String CACHE_ANNO = "__CACHE__";
    }

    /**
     * interface Path
     */
    public interface Path {
        /**
         * String text cache root
         */
        String SECURITY_CACHE = "/security/cache";
        /**
         * String text security_data
         */
        String SECURITY_DATA = "/security/data";
        /**
         * String text app
         */
        String SECURITY_APP = "/security/app";
        /**
         * String text code_cache
         */
        String SECURITY_CODE_CACHE = "/security/code_cache";
        /**
         * String text temp
         */
        String TEMP = "/temp";

        /**
         * String text global
         */
        String SECURITY_GLOBAL = "/security/global";

        String EMPTY_PATH = "";
        String USER_DE_ROOT = "/data/user_de/0/";
        /**
         * Plain concatenation keeps both slashes: "/data/user_de/0/" + "/security/cache" gives
         * "/data/user_de/0//security/cache", and the file system reads the double slash as one.
         */
        String USER_DE_CACHE = USER_DE_ROOT + SECURITY_CACHE;
        String USER_DE_CODE_CACHE = USER_DE_ROOT + SECURITY_CODE_CACHE;

        /**
         * String text privacy statement
         */
        String PRIVACY_STATEMENT = "res/privacystatement.txt";
        /**
         * String text data
         */
        String DATA_ROOT = Environment.getDataDirectory().getPath() + "/data/";
        /**
         * String text global
         */
        String GLOBAL_DIR = DATA_ROOT + "/security/global";
        /**
         * String text app
         */
        String APP_DIR = DATA_ROOT + "/security/app";
        /**
         * String text data
         */
        String DATA_DIR = DATA_ROOT + "/security/data";
        /**
         * String text cache
         */
        String CACHE_DIR = Path.DATA_ROOT + "/security/cache";
        /**
         * String text code cache
         */
        String CODE_CACHE_DIR = Path.DATA_ROOT + "/security/code_cache";
        /**
         * String text permission
         */
        String PERMISSION_DIR = Path.DATA_ROOT + "/security/permission/";
        /**
         * String text temp
         */
        String TEMP_DIR = Path.DATA_ROOT + "/temp";
        /**
         * String text db
         */
        String DATABASES_DIR = Path.DATA_ROOT + "/databases";
    }
}
