package com.huawei.fastapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Base64;

import com.huawei.fastapp.core.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * tools to manipulate bitmap.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private static final float logoSizeRatio = 0.25F;

    private static final String logoScale = "2.9";

    private static final Map<String, WeakReference<Bitmap>> bitmapCache =
            Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());

    /**
     *
     * make a new bitmap added the logo to the right-bottom
     *
     * @param context A context
     * @param baseBitmap base bitmap
     * @return a bitmap added the logo to the right-bottom
     * if context or base bitmap is null return null
     */
    public static Bitmap addLogo(Context context, Bitmap baseBitmap) {
        if (context == null) {
            return null;
        }

        if (baseBitmap == null) {
            return null;
        }

        Bitmap logo = null;

        try {
            logo = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.n6);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "bpAddLogo2Bitmap decodeResource OutOfMemoryError");
        }

        return overlayLogo(baseBitmap, logo);
    }

    /**
     * make a new bitmap added the logo to the right-bottom
     *
     * @param baseBitmap base bitmap
     * @param logo logo bitmap
     * @return a bitmap added the logo to bottom-right
     * if baseBitmap or logo is null return null
     */
    public static Bitmap overlayLogo(Bitmap baseBitmap, Bitmap logo) {
        if (baseBitmap == null) {
            return null;
        }

        if (logo == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);

        float logoScaleX = logoSizeRatio * baseBitmap.getWidth() / logo.getWidth();
        float logoScaleY = logoSizeRatio * baseBitmap.getHeight() / logo.getHeight();

        canvas.scale(logoScaleX, logoScaleY);

        BigDecimal big = new BigDecimal(logoScale);
        canvas.drawBitmap(logo, logo.getWidth() * big.floatValue(),
                logo.getHeight() * big.floatValue(), paint);

        return bitmap;
    }

    /**
     * load bitmap
     *
     * @param path path
     * @param listener OnBitmapDecodedListener
     */
    public static void loadBitmap(String path, OnBitmapDecodedListener listener) {
        WeakReference<Bitmap> ref = bitmapCache.get(path);
        if (ref != null && ref.get() != null) {
            listener.onBitmapDecoded(ref.get(), path);
        } else {
            DecodeTask task = new DecodeTask(path);
            task.setListener(listener);
            task.execute();
        }
    }

    /**
     * get degree
     *
     * @param path path
     * @return degree
     */
    public static int getImageDegree(String path) {
        ExifInterface exifInterface = null;
        int degree = 0;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );

            FastLogUtils.i("orientation:" + orientation);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
            }
        } catch (IOException e) {
            FastLogUtils.e("getImageDegree IOException");
        }
        return degree;
    }

    /**
     * bitmapToBase64
     *
     * @param context context
     * @param bitmap Bitmap
     * @return Base64 data
     */
    public static String bitmapToBase64(Context context, Bitmap bitmap) {
        if (context == null) {
            return "";
        }

        String result = "";
        if (bitmap != null) {
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 25, 25, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();

            result = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return result;
    }

    /**
     * rotate Bitmap
     *
     * @param degrees degree
     * @param bitmap original image
     * @return Bitmap  rotate image
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap returnBm = null;
        // rotate original image
        try {
            returnBm = Bitmap .createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e("rotateImage out of memory");
        }
        if (returnBm == null) {
            returnBm = bitmap;
        }
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }

    /**
     * scale Bitmap
     *
     * @param bitmap original Bitmap
     * @param newWidth width which want change
     * @param newHeight height which want change
     * @return Bitmap changed Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (newWidth / width);
        float scaleHeight = (newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
    }

    /**
     * Interface {@link OnBitmapDecodedListener} invoked with decoded bitmap.
     */
    public interface OnBitmapDecodedListener {

        /**
         *
         * bitmap decoded
         *
         *  @param bitmap the decoded bitmap, may be null
         *  @param filePath the file path
         */
        void onBitmapDecoded(Bitmap bitmap, String filePath);
    }

    /**
     * decode ImageFile in another thread.
     */
    public static class DecodeTask extends AsyncTask<Void, Void, Bitmap> {

        private String filePath;

        private OnBitmapDecodedListener listener;

        /**
         *
         * Construction
         *
         * @param filePath the path of file
         */
        public DecodeTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (listener != null) {
                listener.onBitmapDecoded(bitmap, filePath);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError e) {
                FastLogUtils.e(TAG, "decodeFile OutOfMemoryError");
            }

            WeakReference<Bitmap> reference = new WeakReference<Bitmap>(bitmap);
            bitmapCache.put(filePath, reference);
            return reference.get();
        }

        /**
         *
         * setListener
         *
         * @param listener The listener.
         */
        public void setListener(OnBitmapDecodedListener listener) {
            this.listener = listener;
        }
    }
}
