/*
 * Holds the Intent extra names, result codes, platform names and JS argument keys used by the
 * share helpers, plus static helpers for network checks, signature conversion and image
 * preparation. The image helpers cap a bitmap's estimated memory at 4 bytes per pixel, using one
 * limit for the platform name "wx" and another for every other name. A file is capped by choosing
 * a power-of-two sample size before decoding, and a decoded bitmap by scaling it; getBmpBytes then
 * compresses the result.
 */
package com.huawei.fastapp.api.service.share.handler;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * share constant
 *
 */
public class ShareConstant {
    private static final String TAG = "ShareConstant";

    /**
     * Limit for the "wx" platform: 512 * 1024 = 524,288 bytes, about 131,072 pixels at 4 bytes
     * each.
     */
    private static final double WX_MAX_BMP_MEMORY_SIZE = 512d * 1024d;

    /**
     * Limit for every other platform name, including null or empty: 783,360 bytes, or 195,840
     * pixels at 4 bytes each.
     */
    private static final double WB_MAX_BMP_MEMORY_SIZE = 783360d;

    // 微信定义返回码
    public static final int RET_SUCCESS = 0;
    /**
     * Codes read from the NAME_RET_CODE extra in handlerCallback; RET_INVALID is the default when
     * that extra is missing.
     */
    public static final int RET_FAIL = 1;
    public static final int RET_CANCEL = 2;
    public static final int RET_INVALID = -1;

    public static final String USER_REJECT = "__user_reject__";
    public static final int USER_REJECT_CODE = -100;

    // 微信共享内部参数
    public static final String NAME_RET_CODE = "__ret_code__";
    /**
     * Extra names written into the share Intent by jumpToShareActivity.
     */
    public static final String NAME_TITLE = "__share_title__";
    public static final String NAME_SUMMARY = "__share_summary__";
    public static final String NAME_TARGET_URL = "__share_target_url__";
    public static final String NAME_MEDIA_URL = "__share_media_url__";
    public static final String NAME_APP_ID = "__app_id__";
    public static final String NAME_INSTANCE_ID = "__instance_id__";
    public static final String NAME_CALLBACK_ID = "__callback_id__";
    public static final String NAME_SHARE_TYPE = "__share_type__";
    public static final String NAME_PLATFORM = "__share_platform__";
    public static final String NAME_ERR_CODE = "__err_code__";
    public static final String NAME_ERR_STR = "__err_str";
    // FastApp File 路径与转换后的路径
    public static final String NAME_IMAGE_BASE_PATH = "__share_image_base_path__";
    public static final String NAME_IMAGE_TRANSFORM_PATH = "__share_image_transform_path__";

    public static final String NAME_FAST_APP_PACKAGE_NAME = "__fast_app_package_name__";

    /**
     * Platform names matched case-insensitively in callShareActivity to pick a request code.
     */
    public static final String WEIXIN = "WEIXIN";
    public static final String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
    public static final String SYSTEM = "SYSTEM";

    public static final String JS_TITLE = "title";
    public static final String JS_SUMMARY = "summary";
    public static final String JS_TARGET_URL = "targetUrl";
    public static final String JS_MEDIA_URL = "mediaUrl";
    public static final String JS_SHARE_TYPE = "shareType";
    public static final String JS_IMAGE_PATH = "imagePath";

    public static final int INVALID_SHARE_TYPE = -1;

    /**
     * jumpToShareActivity forwards whatever share type integer the JS side gives, without checking
     * it against these values.
     */
    public static final int SHARE_TYPE_DEFAULT = 0;
    public static final int TEXT_SHARE_TYPE = 1;
    public static final int IMAGE_SHARE_TYPE = 2;
    public static final int AUDIO_SHARE_TYPE = 3;
    public static final int VIDEO_SHARE_TYPE = 4;

    public static final String SCOPE = "";
    public static final String HTTP = "http";

    public static final String LISTS = "lists";
    public static final String PLATFORMS = "platforms";
    public static final String PARAM = "param";
    public static final String PLATFORM = "platform";

    private ShareConstant() {
    }

    /**
     * A null context, a missing connectivity service or no active network all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = CommonUtils.checkedCast(context.getSystemService(Context.CONNECTIVITY_SERVICE),ConnectivityManager.class,true);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            } else {
                FastLogUtils.i(TAG, "Network NotAvailable");
            }
        }
        return false;
    }

    /**
     * Substring test, not a suffix test: "a.png.jpg" counts as PNG, while mixed case such as
     * ".Png" does not.
     */
    public static boolean isPng(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (path.contains(".png") || path.contains(".PNG")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes the Base64 text into raw signature bytes and returns Signature.toCharsString(),
     * their hex form; null input or any decoding failure yields null.
     */
    public static String transformSignature(String signatureData) {
        if (signatureData == null) {
            FastLogUtils.w(TAG, "transformSignature signature is null");
            return null;
        }

        String transSignature = null;
        try {
            byte[] signData = Base64.decode(signatureData, Base64.DEFAULT);
            Signature signature = new Signature(signData);
            transSignature = signature.toCharsString();
        } catch (Exception e) {
            FastLogUtils.w(TAG, "transformSignature Failed:" + e.getLocalizedMessage());
        }
        return transSignature;
    }

    private static long getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        } else {
            // Assumes 4 bytes per pixel whatever the bitmap's config: 1000 x 1000 gives 4,000,000.
            return bitmap.getWidth() * bitmap.getHeight() * 4L;
        }
    }

    public static boolean isEmUIVersionSupportForShare() {
        FastLogUtils.i(TAG, " EmUIVersion code ： "+ EMUISupportUtil.getInstance().isEmui9OrLater());
        return false;
    }

    /**
     * Compresses at quality 85 as PNG or JPEG; returns null for a null bitmap or when compression
     * throws, and closes the stream in every case.
     */
    public static byte[] getBmpBytes(Bitmap image, boolean isPng) {
        if (image == null) {
            return null;
        }
        byte[] imagedata = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (isPng) {
                image.compress(Bitmap.CompressFormat.PNG, 85, baos);
            } else {
                image.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            }
            imagedata = baos.toByteArray();
        } catch (Exception ex) {
            FastLogUtils.e("get bitmap bytes failed");
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                FastLogUtils.e("close io failed");
            }
        }

        return imagedata;
    }

    /**
     * Returns the smallest power of two whose square brings the estimated size within the platform
     * limit; an empty path or zero bounds give 1.
     */
    private static int getInSampleSize(String imagePath, String platForm) {
        if (TextUtils.isEmpty(imagePath)) {
            return 1;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(imagePath, options);
            int bmpH = options.outWidth;
            int bmpV = options.outHeight;
            if (bmpH == 0 || bmpV == 0) {
                return 1;
            }
            boolean isWx = false;
            if (!TextUtils.isEmpty(platForm) && platForm.equalsIgnoreCase("wx")) {
                isWx = true;
            }
            double maxBitmapSize = 0d;
            if (isWx) {
                maxBitmapSize = WX_MAX_BMP_MEMORY_SIZE;
            } else {
                maxBitmapSize = WB_MAX_BMP_MEMORY_SIZE;
            }
            // Example: 1000 x 1000 gives 4,000,000 bytes; for "wx" the loop tries 1 (4,000,000), 2
            // (1,000,000) and stops at 4 (250,000, within 524,288).
            double bmpSize = bmpV * bmpH * 4L;
            int sampleSize = 1;
            while (maxBitmapSize < (bmpSize / (sampleSize * sampleSize))) {
                sampleSize = sampleSize * 2;
            }

            return sampleSize;
        }
    }

    /**
     * Decodes the file with the sample size from getInSampleSize; an OutOfMemoryError or an
     * undecodable file yields null.
     */
    public static Bitmap getSuitableBmp(String imagePath, String platForm) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = getInSampleSize(imagePath, platForm);
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "getSuitableBmp decodeFile OutOfMemoryError");
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Scales to the requested size through a filtered matrix; a null or recycled bitmap or a
     * non-positive target size gives null.
     */
    private static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }

        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * A bitmap within the limit is returned as the same object; a larger one is scaled by one
     * factor on both axes, so the aspect ratio holds and the size lands near the limit.
     */
    public static Bitmap getSuitableBmp(Bitmap bitmap, String platForm) {
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        boolean isWx = false;
        // Only the name "wx", in any case, selects the smaller limit.
        if (!TextUtils.isEmpty(platForm) && platForm.equalsIgnoreCase("wx")) {
            isWx = true;
        }

        double maxBitmapSize = 0d;
        if (isWx) {
            maxBitmapSize = WX_MAX_BMP_MEMORY_SIZE;
        } else {
            maxBitmapSize = WB_MAX_BMP_MEMORY_SIZE;
        }

        double bmpSize = getBitmapSize(bitmap);
        if (bmpSize > maxBitmapSize) {
            // 计算宽度需要缩小的倍数:在保持纵横比缩放图片大小。
            double sizeScale = (bmpSize / maxBitmapSize);
            // Dividing each side by the square root divides the area by sizeScale: 1000 x 1000 for
            // "wx" has sizeScale about 7.63 and root about 2.76, giving about 362 x 362, roughly
            // 524,000 bytes.
            double bitmapNewWidth = (double) bitmap.getWidth() / Math.sqrt(sizeScale);
            double bitmapNewHeight = (double) bitmap.getHeight() / Math.sqrt(sizeScale);

            return getZoomImage(bitmap, bitmapNewWidth, bitmapNewHeight);
        } else {
            return bitmap;
        }
    }
}
