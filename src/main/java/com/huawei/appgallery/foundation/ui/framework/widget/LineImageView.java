/*
 * Draws the image clipped to a rounded rectangle and paints a touch-feedback drawable over it.
 * Corner radii come from XML attributes at construction or from the setters, which replace the
 * whole radius array and invalidate. Each onDraw turns the current drawable into a bitmap shader
 * scaled to cover the view, then fills a rounded path with it. dispatchDraw then paints the
 * overlay on top, and drawableStateChanged keeps the overlay's pressed or focused state in step
 * with the view.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.DimenRes;

import com.huawei.appmarket.hiappbase.AppBaseResources;
import com.huawei.appmarket.hiappbase.Styleable;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.Logger4;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

public class LineImageView extends ImageView {
    /**
     * Eight values in Path.addRoundRect order; all zeros, meaning square corners, until an
     * attribute or setter fills them.
     */
    private float[] cornerRadii = new float[8];
    /**
     * Reused on every draw and reset before use, so onDraw allocates no path.
     */
    private Path path = new Path();
    private RectF rect = new RectF();

    private Paint paint = new Paint();

    private final Matrix matrix = new Matrix();

    protected Drawable overlayDrawable;

    public LineImageView(Context context) {
        this(context, null, 0);
    }

    public LineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.LineImageView,
                    defStyle, 0);
            try {
                // Shared radius used for any corner whose own attribute is absent, e.g. radius=8px
                // with radiusLeftTop=12px gives {12,12,8,8,8,8,8,8}.
                int multiRadiusSize = 0;
                if (array.hasValue(Styleable.LineImageView_radius)) {
                    multiRadiusSize = array.getDimensionPixelSize(
                            Styleable.LineImageView_radius, 0);
                }
                int radiusLt = array.getDimensionPixelSize(Styleable.LineImageView_radiusLeftTop,
                        multiRadiusSize);
                int radiusRt = array.getDimensionPixelSize(
                        Styleable.LineImageView_radiusRightTop, multiRadiusSize);
                int radiusLb = array.getDimensionPixelSize(
                        Styleable.LineImageView_radiusLeftBottom, multiRadiusSize);
                int radiusRb = array.getDimensionPixelSize(
                        Styleable.LineImageView_radiusRightBottom, multiRadiusSize);
                if (array.hasValue(Styleable.LineImageView_touchEffect)) {
                    overlayDrawable = array.getDrawable(Styleable.LineImageView_touchEffect);
                } else {
                    overlayDrawable = getResources().getDrawable(
                            AppBaseResources.default_touch_effect);
                }
                boolean isCircle = false;
                // When set, only the shared radius is used for the two top corners and the
                // per-corner values read above are discarded.
                if (array.hasValue(Styleable.LineImageView_topCornersOnly)) {
                    isCircle = array.getBoolean(Styleable.LineImageView_topCornersOnly, false);
                }
                path = new Path();
                rect = new RectF();
                if (isCircle) {
                    // 只对上方两个角做圆角
                    cornerRadii = new float[8];
                    cornerRadii[0] = multiRadiusSize;
                    cornerRadii[1] = multiRadiusSize;
                    cornerRadii[2] = multiRadiusSize;
                    cornerRadii[3] = multiRadiusSize;
                    cornerRadii[4] = 0;
                    cornerRadii[5] = 0;
                    cornerRadii[6] = 0;
                    cornerRadii[7] = 0;
                    // Returning inside try still runs the finally block, so the TypedArray is
                    // recycled on this path too.
                    return;
                }
                cornerRadii = new float[8];
                cornerRadii[0] = radiusLt;
                cornerRadii[1] = cornerRadii[0];
                cornerRadii[2] = radiusRt;
                cornerRadii[3] = cornerRadii[2];
                cornerRadii[4] = radiusRb;
                cornerRadii[5] = cornerRadii[4];
                cornerRadii[6] = radiusLb;
                cornerRadii[7] = cornerRadii[6];
            } catch (RuntimeException e) {
                // On failure cornerRadii keeps whatever it held, at worst the initial zeros, so
                // the image draws with square corners.
                Logger4.error("LineImageView", "CropRightRoundImageView init(AttributeSet attrs) " + e.getMessage());
            } finally {
                if (null != array) {
                    array.recycle();
                }
            }
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Non-bitmap drawables are rendered once at their intrinsic size into a fresh ARGB_8888
        // bitmap; this also resets the drawable's bounds.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // Drawables without an intrinsic size, such as those reporting -1, yield null and the
        // image is then not drawn.
        if (w <= 0 || h <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        float scaleX = getWidth() * 1.0f / bitmap.getWidth();
        float scaleY = getHeight() * 1.0f / bitmap.getHeight();
        // Taking the larger ratio makes the bitmap cover both dimensions from the top-left. For
        // example, a 200x100 view and a 100x100 bitmap give scale 2, so the bottom half of the
        // scaled 200x200 image falls outside.
        float scale = Math.max(scaleX, scaleY);
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    public int dpToPx(int dp) {
        // The int cast truncates, e.g. 3dp at density 1.5 gives 4.5 and then 4px.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // View.draw calls this after onDraw, so the overlay lands above the rounded image. It is
        // skipped in the layout editor preview.
        super.dispatchDraw(canvas);
        if (overlayDrawable != null && !isInEditMode()) {
            overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
            overlayDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        if (overlayDrawable != null) {
            // The overlay is not a child drawable, so its state must be pushed here and the view
            // redrawn for pressed feedback to show.
            overlayDrawable.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so scaleType and the image matrix play no part in what is
        // drawn.
        if (null == getDrawable()) {
            return;
        }

        // The shader and path are rebuilt every frame, so size changes and new radii apply without
        // extra bookkeeping.
        updateShader();
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadii,
                Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public void setBorderRadius(int borderRadius) {
        // The argument is in dp, e.g. 8 at density 2 becomes 16px on all four corners.
        float roundPx = dpToPx(borderRadius);
        float[] radius = new float[8];
        radius[0] = roundPx;
        radius[1] = radius[0];
        radius[2] = roundPx;
        radius[3] = radius[2];
        radius[4] = roundPx;
        radius[5] = radius[4];
        radius[6] = roundPx;
        radius[7] = radius[6];
        cornerRadii = radius;
        invalidate();
    }

    /**
     * Sets the eight corner radii in px, as Path.addRoundRect takes them: x and y for top-left,
     * top-right, bottom-right and bottom-left.
     */
    public void setCornerRadii(float[] radii) {
        // The array is kept by reference, so later edits by the caller show on the next draw.
        // Path.addRoundRect needs at least eight values.
        cornerRadii = radii;
        invalidate();
    }

    public void setCornerRadiusDimen(@DimenRes int resId) {
        // getDimension returns unrounded pixels, and the same value is applied to every corner.
        float radius = getResources().getDimension(resId);
        cornerRadii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        invalidate();
    }

    public void setTopLeftBorderRadius(@DimenRes int resId) {
        float radius = getResources().getDimension(resId);
        // In right-to-left layouts the leading top corner is the physical top-right, so the radius
        // moves to indices 2 and 3. All other corners become square.
        if (LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
            cornerRadii = new float[] { 0, 0, radius, radius, 0, 0, 0, 0 };
        } else {
            cornerRadii = new float[] { radius, radius, 0, 0, 0, 0, 0, 0 };
        }
        invalidate();
    }

    public void setTopRightBorderRadius(@DimenRes int resId) {
        float radius = getResources().getDimension(resId);
        // Mirror of setTopLeftBorderRadius: in right-to-left layouts this rounds the physical
        // top-left corner.
        if (LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
            cornerRadii = new float[] { radius, radius, 0, 0, 0, 0, 0, 0 };
        } else {
            cornerRadii = new float[] { 0, 0, radius, radius, 0, 0, 0, 0 };
        }
        invalidate();
    }

    public void setTouchEffectDrawable(Drawable drawable) {
        // Nothing is invalidated or given the current state here, so the new overlay appears on
        // the next redraw and follows state from the next drawableStateChanged.
        overlayDrawable = drawable;
    }
}
