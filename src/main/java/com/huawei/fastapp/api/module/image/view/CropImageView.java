/*
 * A cropping view draws a movable rectangular crop window over the displayed bitmap and returns
 * the selected region as a new bitmap. The window's four coordinates live in the static Edge
 * constants: onLayout seeds or rescales them, touch handlers move them through the pressed
 * CropWindowEdgeSelector, and onDraw paints border, dimmed surround and corner marks from them.
 * getBitmapRect turns the image matrix into the on-screen bitmap area that bounds dragging and
 * maps the window back to bitmap pixels in getCroppedImage. rotateImageView replaces the drawable
 * with a bitmap turned 90 degrees.
 */
package com.huawei.fastapp.api.module.image.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.module.image.edge.Edge;
import com.huawei.fastapp.api.module.image.handle.CropWindowEdgeSelector;
import com.huawei.fastapp.api.module.image.util.CatchEdgeUtil;
import com.huawei.fastapp.api.module.image.util.UIUtil;
import com.huawei.fastapp.utils.BigDecimalUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayOutputStream;

@SuppressLint("AppCompatCustomView")
public class CropImageView extends ImageView {

    private static final int PADDING_H = 30;
    private static final int PADDING_V = 30;

    /**
     * On-screen bitmap area from the last onLayout; it stays null until the first layout and is
     * the bound passed to edge dragging and the base for crop mapping.
     */
    private RectF mBitmapRect = null;
    /**
     * Scaled bitmap size before it is clipped to the view, written as a side effect of
     * getBitmapRect and read by getRecfForStart.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    private Paint mBorderPaint;
    private float mBorderThickness;

    private Paint mGuidelinePaint;

    private Paint mCornerPaint;
    private float mCornerLength;
    private float mCornerThickness;

    /**
     * Touch tolerance in pixels around edges and corners when picking a handle on press.
     */
    private float mScaleRadius;
    private CropWindowEdgeSelector mPressedCropWindowEdgeSelector;
    /**
     * Distance from the finger to the grabbed edge, kept so the edge does not jump under the
     * finger while dragging.
     */
    private PointF mTouchOffset = new PointF();
    private Context mContext;

    public CropImageView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public Bitmap getCroppedImage() {
        Bitmap croppedBitmap = null;
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap originBitmap = ((BitmapDrawable) drawable).getBitmap();
            // Left, Top, Right, Bottom coordinates of the crop window
            final float cropLeft = Edge.LEFT.getCoordinate();
            final float cropTop = Edge.TOP.getCoordinate();
            final float cropRight = Edge.RIGHT.getCoordinate();
            final float cropBottom = Edge.BOTTOM.getCoordinate();

            // Each value is scaled from view space to bitmap pixels; e.g. bitmap rect left 30 and
            // width 600 over a 1200 px wide bitmap, with cropLeft 130, gives x = 100 / 600 * 1200
            // = 200.
            int x = (int) ((cropLeft - mBitmapRect.left) / mBitmapRect.width() * originBitmap.getWidth());
            int width = (int) ((cropRight - cropLeft) / mBitmapRect.width() * originBitmap.getWidth());
            int y = (int) ((cropTop - mBitmapRect.top) / mBitmapRect.height() * originBitmap.getHeight());
            int height = (int) ((cropBottom - cropTop) / mBitmapRect.height() * originBitmap.getHeight());
            // A window of zero size or one starting left of or above the bitmap yields null
            // instead of a bitmap.
            if (width > 0 && height > 0 && x >= 0 && y >= 0) {
                croppedBitmap = Bitmap.createBitmap(originBitmap, x, y, width, height);
            }
        }
        return croppedBitmap;
    }

    private void drawBackGround(Canvas canvas) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        Paint mTypePaint = new Paint();
        mTypePaint.setStyle(Paint.Style.FILL);
        // Alpha 70 of 255 dims the image outside the crop window.
        mTypePaint.setColor(Color.argb(70, 0, 0, 0));
        // Draw translucent background outside the crop window.
        RectF bitmapRect = getBitmapRect();
        canvas.save();
        // DIFFERENCE clipping removes the crop window, so both the corner marks and the dim fill
        // here land only outside it; onDraw draws the corners again afterwards without this clip.
        canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
        drawCorners(canvas);
        canvas.drawRect(bitmapRect, mTypePaint);
        canvas.restore();
    }

    private void drawBorder(@NonNull Canvas canvas) {
        // Draw rectangle crop window border.
        canvas.drawRect(
                Edge.LEFT.getCoordinate(),
                Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate(),
                Edge.BOTTOM.getCoordinate(),
                mBorderPaint);
    }

    /**
     * Corner marks are thicker than the border, so each one is pushed outward: craftX centres the
     * extra thickness on the border line and craftY extends the stroke past the corner. With
     * corner 4 px and border 2 px, craftX = 1 and craftY = 3.
     */
    private void drawCorners(@NonNull Canvas canvas) {
        // Absolute value of the offset of the corner line from crop window border line.
        float craftX = BigDecimalUtils.divideFloats(
                BigDecimalUtils.subtractFloats(
                        mCornerThickness, mBorderThickness), 2.0F);
        float craftY = BigDecimalUtils.subtractFloats(mCornerThickness,
                BigDecimalUtils.divideFloats(mBorderThickness, (float) 2.0));
        // Top-left corner
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Each corner gets one vertical and one horizontal stroke running from just outside the
        // corner to mCornerLength into the window.
        canvas.drawLine(left - craftX, top - craftY, left - craftX, top + mCornerLength, mCornerPaint);
        canvas.drawLine(left - craftY, top - craftX, left + mCornerLength, top - craftX, mCornerPaint);
        // Top-right corner
        canvas.drawLine(right + craftX, top - craftY, right + craftX, top + mCornerLength, mCornerPaint);
        canvas.drawLine(right + craftY, top - craftX, right - mCornerLength, top - craftX, mCornerPaint);
        // Bottom-left corner
        canvas.drawLine(left - craftX, bottom + craftY, left - craftX, bottom - mCornerLength, mCornerPaint);
        canvas.drawLine(left - craftY, bottom + craftX, left + mCornerLength, bottom + craftX, mCornerPaint);
        // Bottom-right corner
        canvas.drawLine(right + craftX, bottom + craftY, right + craftX, bottom - mCornerLength, mCornerPaint);
        canvas.drawLine(right + craftY, bottom + craftX, right - mCornerLength, bottom + craftX, mCornerPaint);
    }

    /**
     * 获取图片在视图中的实际显示区域
     */
    private RectF getBitmapRect() {
        // Without a drawable an empty rect is returned, which onLayout treats like a first layout.
        Drawable drawable = getDrawable();
        if (drawable == null) return new RectF();
        float[] values = new float[9];
        Matrix mImageMatrix = getImageMatrix();
        // Only scale and translation are read from the matrix, so the result is an axis-aligned
        // rectangle.
        mImageMatrix.getValues(values);

        // Get the scale and offset of the original bitmap
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];

        int originalWidth = drawable.getIntrinsicWidth();
        int originalHeight = drawable.getIntrinsicHeight();
        // Get the actual bitmap rect
        int bitmapWidth = Math.round(originalWidth * scaleX);
        int bitmapHeight = Math.round(originalHeight * scaleY);
        mDisplayWidth = bitmapWidth;
        mDisplayHeight = bitmapHeight;
        // Negative translation is clamped to 0 and the far sides to the view size, so the rect
        // never extends past the view.
        float bitmapLeft = Math.max(transX, 0);
        float bitmapTop = Math.max(transY, 0);
        float bitmapRight = Math.min(bitmapWidth + bitmapLeft, getWidth());
        float bitmapBottom = Math.min(bitmapHeight + bitmapTop, getHeight());
        return new RectF(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);
    }

    /**
     * Centres a 240 dp square on the bitmap rect; mDisplayWidth and mDisplayHeight must already be
     * set by getBitmapRect.
     */
    private RectF getRecfForStart(RectF mBitmapRectF) {
        float left = mBitmapRectF.left + (mBitmapRectF.width() - UIUtil.dip2px(mContext, 240.0F)) / 2;
        float right = left + UIUtil.dip2px(mContext, 240.0F);
        float top = mBitmapRectF.top + (mBitmapRectF.height() - UIUtil.dip2px(mContext, 240.0F)) / 2;
        float bottom = top + UIUtil.dip2px(mContext, 240.0F);

        // When the square is wider than the shown bitmap, the window's width becomes the bitmap
        // width, centred in the view; the halves use integer division, so odd sizes round down.
        if (Math.abs(left - right) > mDisplayWidth && mDisplayWidth != 0 && getWidth() != 0) {
            left = getWidth() / 2 - mDisplayWidth / 2;
            right = getWidth() / 2 + mDisplayWidth / 2;
        }

        // The same fallback applies vertically against the displayed height.
        if (Math.abs(top - bottom) > mDisplayHeight && mDisplayHeight != 0 && getHeight() != 0) {
            top = getHeight() / 2 - mDisplayHeight / 2;
            bottom = getHeight() / 2 + mDisplayHeight / 2;
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * All sizes are given in dp and converted to pixels once here, so drawing and touch tolerance
     * scale with screen density.
     */
    private void init(@NonNull Context context) {
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(UIUtil.dip2px(context, 1));
        mBorderPaint.setColor(Color.parseColor("#FFFFFFFF"));
        mBorderPaint.setAlpha(70);

        mGuidelinePaint = new Paint();
        mGuidelinePaint.setStyle(Paint.Style.STROKE);
        mGuidelinePaint.setStrokeWidth(UIUtil.dip2px(context, 1));
        mGuidelinePaint.setColor(Color.parseColor("#AAFFFFFF"));

        mCornerPaint = new Paint();
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(UIUtil.dip2px(context, 2));
        mCornerPaint.setColor(Color.WHITE);

        mScaleRadius = UIUtil.dip2px(context, 24);

        mBorderThickness = UIUtil.dip2px(context, 1);
        mCornerThickness = UIUtil.dip2px(context, 2);
        mCornerLength = UIUtil.dip2px(context, 12);
    }

    /**
     * Edge values are static, so the window is shared state written here rather than a field of
     * this view.
     */
    private void initCropWindow(@NonNull RectF bounds) {
        Edge.LEFT.initCoordinate(bounds.left);
        Edge.TOP.initCoordinate(bounds.top);
        Edge.RIGHT.initCoordinate(bounds.right);
        Edge.BOTTOM.initCoordinate(bounds.bottom);
    }

    private void onActionDown(float x, float y) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Returns null when the press is not within mScaleRadius of an edge or corner, in which
        // case the touch does not start a drag.
        mPressedCropWindowEdgeSelector = CatchEdgeUtil.getPressedHandle(x, y, left, top, right,
                bottom, mScaleRadius);
        if (mPressedCropWindowEdgeSelector != null) {
            // Calculates the offset of the pointer from the respective edge and keeps it
            // in mTouchOffset to be used while moving the crop window edge.
            CatchEdgeUtil.getOffset(mPressedCropWindowEdgeSelector, x, y, left,
                    top, right, bottom, mTouchOffset);
            invalidate();
        }
    }

    /**
     * Move different side of frame.
     */
    private void onActionMove(float x, float y) {
        if (mPressedCropWindowEdgeSelector == null) {
            return;
        }
        // Adding the offset stored on press makes the edge follow the finger from where it was
        // grabbed.
        x += mTouchOffset.x;
        y += mTouchOffset.y;
        if (null != mBitmapRect) {
            // The selector limits movement to the bitmap rect; before the first layout the window
            // is not moved but the view is still redrawn.
            mPressedCropWindowEdgeSelector.updateCropWindow(x, y, mBitmapRect);
        }
        invalidate();
    }

    /**
     * Finish for the onActionUp condition.
     */
    private void onActionUp() {
        if (mPressedCropWindowEdgeSelector != null) {
            // Clearing the selector ends the drag, so later moves are ignored until a new press
            // catches a handle.
            mPressedCropWindowEdgeSelector = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the image first, then the border, then the dim surround with clipped
        // corners, and last the full corner marks on top.
        super.onDraw(canvas);
        drawBorder(canvas);
        drawBackGround(canvas);
        drawCorners(canvas);
    }

    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
        // The previous rect is kept so the existing crop window can be rescaled to the new bitmap
        // area.
        RectF preBitmapRect = mBitmapRect;
        RectF currentBitmapRect = getBitmapRect();
        mBitmapRect = currentBitmapRect;

        float tempFloatLeft;
        float tempFloatRight;
        float tempFloatTop;
        float tempFloatBottom;
        RectF tempRec = new RectF();
        // The first layout, or one after an empty bitmap rect, gets the default centred window.
        if (preBitmapRect == null || preBitmapRect.isEmpty()) {
            tempRec.set(getRecfForStart(mBitmapRect));
        } else {
            tempFloatLeft = Edge.LEFT.getCoordinate();
            tempFloatTop = Edge.TOP.getCoordinate();
            tempFloatRight = Edge.RIGHT.getCoordinate();
            tempFloatBottom = Edge.BOTTOM.getCoordinate();

            // Each side keeps its distance to the matching bitmap side, scaled by the size ratio.
            // E.g. previous rect 0..600 and current 0..300 move a left edge at 100 to 0 + 100 /
            // 600 * 300 = 50 and a right edge at 500 to 300 + (-100) / 600 * 300 = 250.
            tempRec.left = currentBitmapRect.left + (tempFloatLeft - preBitmapRect.left)
                    / preBitmapRect.width() * currentBitmapRect.width();
            tempRec.right = currentBitmapRect.right + (tempFloatRight - preBitmapRect.right)
                    / preBitmapRect.width() * currentBitmapRect.width();
            tempRec.top = currentBitmapRect.top + (tempFloatTop - preBitmapRect.top)
                    / preBitmapRect.height() * currentBitmapRect.height();
            tempRec.bottom = currentBitmapRect.bottom + (tempFloatBottom - preBitmapRect.bottom)
                    / preBitmapRect.height() * currentBitmapRect.height();
        }

        // Runs on every layout, so the Edge coordinates are reset even when nothing changed, using
        // the same formula that maps them onto themselves.
        initCropWindow(tempRec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume touches, so they reach other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event.getX(), event.getY());
                // While dragging, the parent is told not to intercept, so scrolling containers do
                // not take the gesture away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel hands interception back to the parent before the drag state is
                // cleared.
                getParent().requestDisallowInterceptTouchEvent(false);
                onActionUp();
                return true;
            default:
                return false;
        }
    }

    /**
     * Synchronized on the view, so two rotation calls cannot overlap; any failure or out-of-memory
     * error is only logged and the current image stays.
     */
    public synchronized void rotateImageView() {
        try {
            Drawable drawable = getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Matrix matrix = new Matrix();
                // postRotate(90) turns the bitmap a quarter turn clockwise, swapping width and
                // height; the last createBitmap argument enables filtering.
                matrix.postRotate(90.0F);
                Bitmap originBitmap = ((BitmapDrawable) drawable).getBitmap();
                originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Bitmaps above 1 MiB of pixel data are re-encoded as JPEG at quality 80 and
                // decoded again, which drops any alpha channel.
                if (originBitmap.getByteCount() > 1024 * 1024) {
                    originBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    byte[] bytes = out.toByteArray();
                    originBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }

                // The rotated bitmap replaces the drawable; the crop window is not changed by this
                // method.
                setImageBitmap(originBitmap);
            }
        } catch (Exception e) {
            FastLogUtils.e("rotateImageView fail");
        } catch (OutOfMemoryError e) {
            FastLogUtils.e("rotateImageView decodeByteArray OutOfMemoryError");
        }
    }
}
