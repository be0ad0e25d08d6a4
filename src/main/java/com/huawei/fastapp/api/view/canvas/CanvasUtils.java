/*
 * Canvas helpers: tolerance comparison of floating-point values, turning an image path into
 * something decodable, decoding bitmaps, and reading a text-direction value. resolvePath returns
 * data URIs unchanged and maps local paths through FileUtil. It maps web URLs to their file in
 * Fresco's disk cache and turns content URIs into file paths, with an empty string as its failure
 * result. decodeBitmap accepts what resolvePath returns, decoding data URIs inline and everything
 * else as a file.
 */
package com.huawei.fastapp.api.view.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class CanvasUtils {

    private static final String LOG_TAG = "CanvasUtil";
    private static final String RTL = "rtl";
    private static final String DATA = "data:image/";
    /**
     * Absolute tolerance; floats at or above 1 are spaced wider than it, so for them isFloatEqual
     * is exact equality.
     */
    private static final double EPSILON = 1e-7;

    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isDoubleEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * 解析path。
     *
     * @param path     路径
     * @param instance 实例
     * @return 解析后的路径，失败时返回空字符串
     */
    public static String resolvePath(String path, QASDKInstance instance) {
        // Null or empty input returns an empty string, which callers treat as failure.
        if (TextUtils.isEmpty(path)) {
            FastLogUtils.e(LOG_TAG, "path is empty.");
            return "";
        }
        String realPath = "";
        String trimmedPath = path.trim();
        if (FileUtil.isLocal(trimmedPath)) {
            // Data URIs are returned unchanged for decodeBitmap to decode inline.
            if (trimmedPath.startsWith(DATA)) {
                return trimmedPath;
            }
            realPath = FileUtil.transformToPath(instance, trimmedPath);
        } else if (Patterns.WEB_URL.matcher(trimmedPath.toLowerCase(Locale.US)).matches()) {
            BinaryResource resource =
                    Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(trimmedPath));

            FileBinaryResource binaryResource = null;
            if (resource instanceof FileBinaryResource) {
                binaryResource = (FileBinaryResource) resource;
            } else {
                FastLogUtils.e(LOG_TAG, "failed to get FileBinaryResource!");
            }
            if (binaryResource == null) {
                return "";
            }
            File cached = binaryResource.getFile();
            try {
                return cached.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(LOG_TAG, "failed to get file!");
                return "";
            }
        } else {
            // realPath stays empty here, so control reaches the invalid-path return.
            FastLogUtils.d(LOG_TAG, "Other cases.");
        }
        if (TextUtils.isEmpty(realPath)) {
            FastLogUtils.e(LOG_TAG, "path is invalid.");
            return "";
        }
        // A content URI becomes a file path only when the instance and its context are non-null;
        // otherwise it is returned as is.
        if (null != instance && realPath.startsWith("content://")) {
            Context context = instance.getContext();
            if (context != null) {
                realPath = FileUtil.getFilePathFromUri(Uri.parse(realPath), context);
            }
        }
        return realPath;
    }

    /**
     * Returns null on failure. For a data URI, it Base64-decodes the text between the first and
     * second comma. A missing comma throws ArrayIndexOutOfBoundsException, bad Base64 throws
     * IllegalArgumentException, and an oversized image throws OutOfMemoryError; all three are
     * caught and logged. Other paths use BitmapFactory.decodeFile, which returns null for an
     * unreadable file.
     */
    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith(DATA)) {
                String base64 = path.split(",")[1];
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (OutOfMemoryError | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            FastLogUtils.e(LOG_TAG, "decode exception" + e.getMessage());
        }

        return bitmap;
    }

    /**
     * Only the exact lowercase "rtl" counts.
     */
    public static boolean isRtl(String direction) {
        return (!TextUtils.isEmpty(direction) && direction.equals(RTL));
    }
}
