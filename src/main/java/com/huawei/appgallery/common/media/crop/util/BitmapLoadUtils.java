/*
 * Bitmap helpers for cropping: a downsampling factor that keeps decoded sizes under a cap, an
 * asynchronous load on a thread pool, and EXIF orientation lookup. getExifOrientation reads the
 * raw code, and getRotationDegrees and getMirrorSign each translate it, so callers combine the two
 * to undo a mirrored rotation.
 */
package com.huawei.appgallery.common.media.crop.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.tortetia.litegames.BitmapLoadCallback;
import com.tortetia.litegames.BitmapLoadTask;
import com.tortetia.litegames.BitmapSizeUtils;
import com.tortetia.litegames.MediaType2;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {
    /**
     * Doubles the factor until both dimensions divided by it fit the cap. With a cap of 4096, a
     * 10000 by 3000 image tries 1 (10000) and 2 (5000), then stops at 4 (2500). The options must
     * already hold outWidth and outHeight.
     */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options) {
        int inSampleSize = 1;
        final int maxSize = BitmapSizeUtils.getMaxBitmapSize();
        int bitmapHeight = options.outHeight;
        int bitmapWidth = options.outWidth;

        if (bitmapHeight > maxSize || bitmapWidth > maxSize) {
            // 按2的幂次缩小，直到宽高都不超过最大尺寸
            while (bitmapHeight / inSampleSize > maxSize || bitmapWidth / inSampleSize > maxSize) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 关流
     *
     * @param closeable 需关闭对象
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                MediaType2.MEDIA.w("HwBitmapLoadUtils", "close failed, e: " + e.toString());
            }
        }
    }

    /**
     * Uses the shared thread pool instead of AsyncTask's default serial executor, so several loads
     * can run at once.
     */
    public static void loadBitmapAsync(Context context, Uri originUri,
                                       Uri targetUri, BitmapLoadCallback bitmapLoadCallback) {
        new BitmapLoadTask(context, originUri, targetUri, bitmapLoadCallback)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Mirrored codes share the angle of their rotation, so TRANSPOSE gives 90 just like ROTATE_90,
     * and getMirrorSign supplies the flip. UNDEFINED and unknown codes give 0.
     */
    public static int getRotationDegrees(int orientationType) {
        switch (orientationType) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;

            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;

            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;

            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            default:
                return 0;
        }
    }

    /**
     * Yields ORIENTATION_NORMAL when the tag is absent but ORIENTATION_UNDEFINED when reading
     * fails; any exception is only logged.
     */
    public static int getExifOrientation(@NonNull String path) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            MediaType2.MEDIA.w("HwBitmapLoadUtils", "getOrientation failed, e: " + e.toString());
        }
        return orientation;
    }

    /**
     * 根据旋转类型获取镜像符号
     *
     * @param imageOrientation 旋转类型
     * @return 镜像时为-1，否则为1
     */
    public static int getMirrorSign(int imageOrientation) {
        int mirrorSign = 1;
        switch (imageOrientation) {
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                mirrorSign = -1;
                break;
            default:
        }
        return mirrorSign;
    }
}
