/*
 * Holds the keys and codes shared by the share handlers and their activities, plus static helpers
 * that shrink bitmaps for sharing, encode them, check the network and convert a signature. JS_
 * names are keys read from the script parameters, NAME_ names are Intent extra keys, and RET_
 * codes are the results the handlers expect back. The bitmap helpers use one memory budget for the
 * tag "wx" and another for any other tag, including null, and both estimate 4 bytes per pixel.
 */
package com.huawei.quickgame.quickmodule.api.service.share.handler;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.tortetia.litegames.EmuiVersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareConstant {
    /**
     * Private constructor; the class only holds static members.
     */
    private ShareConstant() {
    }

    private static final String TAG = "ShareConstant";

    public static final String USER_REJECT = "__user_reject__";

    public static final String JS_TITLE = "title";

    public static final String JS_SUMMARY = "summary";

    public static final String JS_TARGET_URL = "targetUrl";

    public static final String JS_MEDIA_URL = "mediaUrl";

    public static final String JS_IMAGE_PATH = "imagePath";

    public static final String JS_SHARE_TYPE = "shareType";

    public static final String NAME_TITLE = "__share_title__";

    public static final String NAME_SUMMARY = "__share_summary__";

    public static final String NAME_TARGET_URL = "__share_target_url__";

    public static final String NAME_MEDIA_URL = "__share_media_url__";

    public static final String NAME_IMAGE_BASE_PATH = "__share_image_base_path__";

    public static final String NAME_IMAGE_TRANSFORM_PATH = "__share_image_transform_path__";

    public static final String NAME_SHARE_TYPE = "__share_type__";

    public static final String NAME_APP_ID = "__app_id__";

    public static final String NAME_CALLBACK_ID = "__callback_id__";

    public static final String NAME_INSTANCE_ID = "__instance_id__";

    public static final String NAME_PLATFORM = "__share_platform__";

    public static final String NAME_FAST_APP_PACKAGE_NAME = "__fast_app_package_name__";

    public static final String NAME_ERR_STR = "__err_str";

    public static final String NAME_ERR_CODE = "__err_code__";

    public static final String NAME_RET_CODE = "__ret_code__";

    public static final String HTTP = "http";

    public static final String PLATFORM = "platform";

    public static final String PLATFORMS = "platforms";

    public static final String PARAM = "param";

    public static final String LISTS = "lists";

    /**
     * Return codes read from NAME_RET_CODE; RET_INVALID is the default when that extra is missing
     * and matches none of the result branches.
     */
    public static final int RET_INVALID = -1;

    public static final int RET_SUCCESS = 0;

    public static final int RET_FAIL = 1;

    public static final int RET_CANCEL = 2;

    /**
     * Platform names matched ignoring case by the base handler to pick request codes 14, 19 and
     * 18.
     */
    public static final String WEIXIN = "WEIXIN";

    public static final String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";

    public static final String SYSTEM = "SYSTEM";

    public static final String SCOPE = "";

    /**
     * Values for the shareType parameter, which the base handler copies into NAME_SHARE_TYPE
     * unchanged.
     */
    public static final int INVALID_SHARE_TYPE = -1;

    public static final int SHARE_TYPE_DEFAULT = 0;

    public static final int TEXT_SHARE_TYPE = 1;

    public static final int IMAGE_SHARE_TYPE = 2;

    public static final int AUDIO_SHARE_TYPE = 3;

    public static final int VIDEO_SHARE_TYPE = 4;

    public static final int USER_REJECT_CODE = -100;

    /**
     * Byte budgets at 4 bytes per pixel; 524288 bytes is 131072 pixels, about 362 by 362.
     */
    private static final double WB_MAX_BMP_MEMORY_SIZE = 783360;

    private static final double WX_MAX_BMP_MEMORY_SIZE = 524288;

    /**
     * A null bitmap counts as 0; otherwise 100 by 200 gives 80000, with the 4L making the final
     * multiplication long.
     */
    private static long getBitmapSize(Bitmap data) {
        if (data == null) {
            return 0;
        }
        return data.getWidth() * data.getHeight() * 4L;
    }

    /**
     * Compresses at quality 85 as PNG or JPEG; PNG ignores the quality value. Returns null for a
     * null bitmap or when compression throws, and the stream is closed either way.
     */
    public static byte[] getBmpBytes(Bitmap bmp, boolean usePng) {
        if (bmp == null) {
            return null;
        }
        byte[] bmpBytes = null;
        ByteArrayOutputStream output = null;

        try {
            output = new ByteArrayOutputStream();
            bmp.compress(usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, output);
            bmpBytes = output.toByteArray();
        } catch (Exception e) {
            FastLogUtils.e("get bitmap bytes failed");
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    FastLogUtils.e("close io failed");
                }
            }
        }
        return bmpBytes;
    }

    /**
     * Reads only the image bounds, then doubles the step until the decoded size fits the budget.
     * For a 2000 by 1000 file and "wx", 8,000,000 bytes tries 1, 2 then 4, since 8,000,000 / 16 =
     * 500,000 is within 524288, so 4 is returned. An empty path or unreadable file, which leaves
     * the bounds 0, gives 1.
     */
    private static int getInSampleSize(String pathName, String wXOrWB) {
        int inSampleSize = 1;
        if (TextUtils.isEmpty(pathName)) {
            return inSampleSize;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(pathName, options);
        if ((options.outWidth == 0) || (options.outHeight == 0)) {
            return inSampleSize;
        }
        double maxMenMorySize = 0;
        if (!TextUtils.isEmpty(wXOrWB) && wXOrWB.equalsIgnoreCase("wx")) {
            maxMenMorySize = WX_MAX_BMP_MEMORY_SIZE;
        } else {
            maxMenMorySize = WB_MAX_BMP_MEMORY_SIZE;
        }

        double scaleFactor = (double) (options.outHeight * options.outWidth * 4L);

        // double the sample size until the decoded bitmap fits into the memory limit
        while (maxMenMorySize < scaleFactor / (inSampleSize * inSampleSize)) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * Null or recycled input gives null, and a bitmap within budget is returned as is. Otherwise
     * both sides are divided by the square root of the overshoot so the area shrinks by it: 1024
     * by 1024 under "wx" is 4,194,304 bytes, factor 8, sqrt about 2.83, target about 362 by 362.
     */
    public static Bitmap getSuitableBmp(Bitmap bmp, String wXOrWB) {
        if (bmp == null) {
            return null;
        }

        if (bmp.isRecycled()) {
            return null;
        }

        double maxMemorySize = 0;
        if (!TextUtils.isEmpty(wXOrWB) && wXOrWB.equalsIgnoreCase("wx")) {
            maxMemorySize = WX_MAX_BMP_MEMORY_SIZE;
        } else {
            maxMemorySize = WB_MAX_BMP_MEMORY_SIZE;
        }
        double factor = ((double) getBitmapSize(bmp)) / maxMemorySize;
        if (factor > 1) {
            // Constraint: using memory with width * height
            double widthScaleFactor = bmp.getWidth() / Math.sqrt(factor);
            double heightScaleFactor = bmp.getHeight() / Math.sqrt(factor);
            bmp = getZoomImage(bmp, widthScaleFactor, heightScaleFactor);
        }
        return bmp;
    }

    /**
     * Decodes with the step from getInSampleSize; an out-of-memory error is caught and gives null,
     * as does a file BitmapFactory cannot decode.
     */
    public static Bitmap getSuitableBmp(String pathName, String wXOrWB) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = getInSampleSize(pathName, wXOrWB);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "getSuitableBmp decodeFile OutOfMemoryError");
        }
        return bitmap;
    }

    // Scale bitmap size in order to fit the specific size and do not change
    // height - width ratio
    private static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        // A zero or negative target size gives null rather than a bitmap.
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        // Bitmap height width
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each scale is target over current size, so 1024 to 362 is about 0.354, and createBitmap
        // applies both with filtering.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        // Generate a new bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Logs the API level and returns false.
     */
    public static boolean isEmUIVersionSupportForShare() {
        FastLogUtils.i(TAG, " EmUIVersion code \uff1a " + EmuiVersionUtil.getInstance().getApiLevel());
        return false;
    }

    /**
     * False for a null context, a missing connectivity service or no active network; otherwise the
     * active network's isAvailable decides.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = SystemUtils.cast(context.
            getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, true);
        if (cm != null) {
            NetworkInfo cmInfo = cm.getActiveNetworkInfo();
            if (cmInfo != null) {
                return cmInfo.isAvailable();
            }
            FastLogUtils.i(TAG, "Network NotAvailable");
        }
        return false;
    }

    /**
     * Looks for ".png" or ".PNG" anywhere in the path, so "a.png.jpg" counts and "a.Png" does not;
     * null or empty gives false.
     */
    public static boolean isPng(String path) {
        return !TextUtils.isEmpty(path) && (path.contains(".png") || path.contains(".PNG"));
    }

    /**
     * Base64-decodes the text, wraps the bytes in a Signature and returns its toCharsString form;
     * null input or any failure gives null after a warning.
     */
    public static String transformSignature(String signature) {
        if (signature == null) {
            FastLogUtils.w(TAG, "transformSignature signature is null");
            return null;
        }
        String result = null;
        try {
            byte[] buff = Base64.decode(signature, Base64.DEFAULT);
            Signature sig = new Signature(buff);
            result = sig.toCharsString();
        } catch (Exception e) {
            FastLogUtils.w(TAG, "transformSignature Failed:" + e.getLocalizedMessage());
        }
        return result;
    }
}
