/*
 * Crops a bitmap in the background, writes it into an existing file and reports on the main
 * thread. doInBackground validates the bitmap and clip rect. cropImage turns the getRect position
 * relative to getClipRect into bitmap pixels by dividing by getRatio. saveCroppedBitmap rotates
 * when needed, cuts and compresses. cropWidth and cropHeight are set in the background and read by
 * onPostExecute for onProgress, while a returned Throwable goes to onError.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * crop img
 *
 */
public class CropBitmapTask extends AsyncTask<Void, Void, Throwable> {
    private Bitmap sourceBitmap;
    private RectFHolder cropRectProvider;
    private CropOptions cropOptions;
    private final ProgressErrorListener callback;
    private int cropWidth;
    private int cropHeight;

    public CropBitmapTask(@Nullable Bitmap sourceBitmap, @NonNull RectFHolder cropRectProvider, @NonNull CropOptions cropOptions, ProgressErrorListener callback) {
        this.sourceBitmap = sourceBitmap;
        this.cropRectProvider = cropRectProvider;
        this.cropOptions = cropOptions;
        this.callback = callback;
    }

    private void cropImage() throws IOException, OutOfMemoryError {
        RectF currentImageRect = cropRectProvider.getRect();
        RectF clipRect = cropRectProvider.getClipRect();
        float currentScale = cropRectProvider.getRatio();
        float angle = cropRectProvider.getOffset();
        ImageOrientation orientation = cropOptions.getOrientation();
        // Example: getRect().left 150, getClipRect().left 100 and getRatio 2 give x 25, and a
        // getRect width of 800 gives cropWidth 400.
        int left = Math.round((currentImageRect.left - clipRect.left) / currentScale);
        int top = Math.round((currentImageRect.top - clipRect.top) / currentScale);
        cropWidth = Math.round(currentImageRect.width() / currentScale);
        cropHeight = Math.round(currentImageRect.height() / currentScale);
        // Skipping here still leaves doInBackground returning null, so the callback gets
        // onProgress with the computed size even though nothing was written.
        if (!shouldCrop(cropWidth, cropHeight)) {
            MediaType2.MEDIA.w("HwCropOutBitmapTask", "this img can not crop");
            return;
        }
        saveCroppedBitmap(cropOptions.getOutputPath(), left, top, cropWidth, cropHeight, angle, orientation.getRotateAngle());
    }

    private void saveCroppedBitmap(String path, int x, int y, int width, int height, float angle, int outsideRotateAngle)
            throws IOException, OutOfMemoryError {
        Bitmap viewBitmap = sourceBitmap;
        // Only a positive offset rotates, and the turn uses the orientation's rotate angle, not
        // angle itself; the crop coordinates then apply to the rotated bitmap.
        if (angle > 0) {
            Matrix tempMatrix = new Matrix();
            tempMatrix.setRotate(outsideRotateAngle);
            viewBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), tempMatrix, false);
            // createBitmap can return the same instance, so the source is recycled only when a new
            // bitmap was made.
            if (viewBitmap != sourceBitmap) {
                sourceBitmap.recycle();
            }
        }
        Bitmap cropped = null;
        OutputStream os = null;
        try {
            // A rectangle that does not fit inside viewBitmap makes createBitmap throw
            // IllegalArgumentException, which doInBackground hands to onError.
            cropped = Bitmap.createBitmap(viewBitmap, x, y, width, height);
            if (path != null) {
                File saveFile = new File(path);
                // A file that does not exist ends the method without writing, and a null path
                // skips saving entirely.
                if (saveFile.exists()) {
                    os = new FileOutputStream(saveFile);
                } else {
                    MediaType2.MEDIA.w("HwCropOutBitmapTask", "file is not exists.");
                    return;
                }
                cropped.compress(cropOptions.getCompressFormat(), cropOptions.getCompressQuality(), os);
                os.flush();
            }
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    private boolean hasRectChanged(int offset) {
        RectF currentImageRect = cropRectProvider.getRect();
        RectF clipRect = cropRectProvider.getClipRect();
        float angle = cropRectProvider.getOffset();
        return Math.abs(currentImageRect.left - clipRect.left) > offset
                || Math.abs(currentImageRect.top - clipRect.top) > offset
                || Math.abs(currentImageRect.bottom - clipRect.bottom) > offset
                || Math.abs(currentImageRect.right - clipRect.right) > offset
                || angle != 0;
    }

    private boolean shouldCrop(int cropWidth, int cropHeight) {
        // The tolerance is DisplayUtils.computeRatio of the larger crop side, rounded, plus one. A
        // crop happens only if some edge differs from the clip rect by more than this, or if the
        // offset angle is nonzero.
        int diagonal = Math.round(DisplayUtils.computeRatio(Math.max(cropWidth, cropHeight), 1000.0F)) + 1;
        return hasRectChanged(diagonal);
    }

    @Nullable
    @Override
    protected Throwable doInBackground(Void... params) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return new NullPointerException("viewBitmap is invalid");
        } else if(cropRectProvider.getClipRect() == null || cropRectProvider.getClipRect().isEmpty()) {
            return new NullPointerException("currentImageRect is empty");
        } else {
            // Catching Throwable sends OutOfMemoryError and runtime exceptions to onError, and the
            // validation failures above are returned rather than thrown for the same reason.
            try {
                cropImage();
                sourceBitmap = null;
            } catch (Throwable e) {
                MediaType2.MEDIA.e("HwCropOutBitmapTask", "crop failed, throwable: " + e.toString());
                return e;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Throwable throwable) {
        if (callback != null) {
            if (throwable == null) {
                callback.onProgress(cropOptions.getOutputPath(), cropWidth, cropHeight);
            } else {
                callback.onError(throwable);
            }
        }
    }
}
