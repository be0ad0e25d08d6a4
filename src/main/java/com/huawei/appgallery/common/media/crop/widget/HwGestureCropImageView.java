package com.huawei.appgallery.common.media.crop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.common.media.crop.util.BitmapLoadUtils;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.ProgressErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image of the crop page. The image can be dragged and pinched but always covers the crop frame:
 * the largest rectangle of the target aspect ratio centred in the padded view. cropAndSaveImage
 * writes the part of the image under the frame to the output uri.
 */
public class HwGestureCropImageView extends ImageView {
    /**
     * Told the aspect ratio of the crop frame once it is known, so an overlay can follow it.
     */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float ratio);
    }

    private final Matrix drawMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public HwGestureCropImageView(Context context) {
        this(context, null);
    }

    public HwGestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwGestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                drawMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY());
                keepCropCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                drawMatrix.postTranslate(-distanceX, -distanceY);
                keepCropCovered();
                return true;
            }
        });
    }

    /**
     * The largest rectangle of ratio (width / height) centred in the padded area of view; the whole
     * padded area when ratio is 0 or less.
     */
    static void computeCropRect(View view, float ratio, RectF out) {
        float left = view.getPaddingLeft();
        float top = view.getPaddingTop();
        float width = Math.max(0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        float height = Math.max(0, view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        if (ratio > 0 && width > 0 && height > 0) {
            if (width / height > ratio) {
                float cropWidth = height * ratio;
                left += (width - cropWidth) / 2;
                width = cropWidth;
            } else {
                float cropHeight = width / ratio;
                top += (height - cropHeight) / 2;
                height = cropHeight;
            }
        }
        out.set(left, top, left + width, top + height);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    /**
     * Width divided by height of the crop; 0 or less takes the ratio of the image itself.
     */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        onCropBoundsChanged();
    }

    /**
     * Loads the image at input, scaled down to the largest bitmap size the device draws, and keeps
     * output as the file that cropAndSaveImage writes.
     *
     * @throws IllegalArgumentException when input is not a readable image
     */
    public void setImageUri(Uri input, Uri output) {
        String path = input == null ? null : input.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        Bitmap decoded = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IllegalArgumentException("cannot decode image: " + path);
        }
        bitmap = decoded;
        outputUri = output;
        setImageBitmap(decoded);
        onCropBoundsChanged();
    }

    private float getCropAspectRatio() {
        if (targetAspectRatio > 0) {
            return targetAspectRatio;
        }
        if (bitmap != null && bitmap.getHeight() > 0) {
            return (float) bitmap.getWidth() / bitmap.getHeight();
        }
        return 0;
    }

    private void onCropBoundsChanged() {
        fitImageToCrop();
        float ratio = getCropAspectRatio();
        if (cropBoundsChangeListener != null && ratio > 0) {
            cropBoundsChangeListener.onCropAspectRatioChanged(ratio);
        }
    }

    /**
     * Scales the image to just cover the crop frame and centres it there.
     */
    private void fitImageToCrop() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        computeCropRect(this, getCropAspectRatio(), cropRect);
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        drawMatrix.reset();
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
            cropRect.centerY() - bitmap.getHeight() * scale / 2);
        applyDrawMatrix();
    }

    private void applyDrawMatrix() {
        Matrix shown = new Matrix(drawMatrix);
        shown.postTranslate(-getPaddingLeft(), -getPaddingTop());
        setImageMatrix(shown);
    }

    /**
     * Scales the image back up when it no longer covers the frame, then moves it so that no edge
     * of the frame is left uncovered.
     */
    private void keepCropCovered() {
        if (bitmap == null) {
            return;
        }
        computeCropRect(this, getCropAspectRatio(), cropRect);
        RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(imageRect);
        float upScale = Math.max(cropRect.width() / imageRect.width(), cropRect.height() / imageRect.height());
        if (upScale > 1) {
            drawMatrix.postScale(upScale, upScale, cropRect.centerX(), cropRect.centerY());
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(imageRect);
        }
        float dx = 0;
        float dy = 0;
        if (imageRect.left > cropRect.left) {
            dx = cropRect.left - imageRect.left;
        } else if (imageRect.right < cropRect.right) {
            dx = cropRect.right - imageRect.right;
        }
        if (imageRect.top > cropRect.top) {
            dy = cropRect.top - imageRect.top;
        } else if (imageRect.bottom < cropRect.bottom) {
            dy = cropRect.bottom - imageRect.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
        applyDrawMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToCrop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Writes the part of the image under the crop frame to the output uri in format and quality,
     * then reports the file path and the cropped size through onProgress, or the failure through
     * onError.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, ProgressErrorListener callback) {
        if (bitmap == null || outputUri == null || outputUri.getPath() == null) {
            callback.onError(new IllegalStateException("no image to crop"));
            return;
        }
        computeCropRect(this, getCropAspectRatio(), cropRect);
        Matrix inverse = new Matrix();
        RectF source = new RectF(cropRect);
        if (drawMatrix.invert(inverse)) {
            inverse.mapRect(source);
        }
        Rect area = new Rect();
        source.round(area);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || area.isEmpty()) {
            area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        File outFile = new File(outputUri.getPath());
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
            cropped.compress(format, quality, out);
            out.flush();
            callback.onProgress(outFile.getPath(), cropped.getWidth(), cropped.getHeight());
        } catch (IOException | RuntimeException e) {
            MediaType2.MEDIA.e("HwGestureCropImageView", "crop and save failed, e: " + e.toString());
            callback.onError(e);
        }
    }
}
