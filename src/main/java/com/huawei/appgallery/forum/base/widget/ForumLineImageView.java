/*
 * Draws its image as a bitmap fill clipped to a rounded rectangle, with all four corners rounded
 * or only the top two, then paints an overlay drawable over the whole view. Radius, overlay and
 * corner mode come from XML attributes in the constructor. onSizeChanged sets the rectangle that
 * onDraw fills, and onDraw rebuilds the shader from the current drawable on every pass. The
 * overlay follows the view's drawable state, so state-dependent variants such as pressed show over
 * the picture.
 */
package com.huawei.appgallery.forum.base.widget;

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

import com.huawei.appgallery.forum.base.ForumAttrs;
import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.forum.base.ForumLog;

/**
 * 支持圆角和模板图片的ImageView
 *
 */
public class ForumLineImageView extends ImageView {

    /**
     * Drawn last, stretched to the view bounds; null when no attributes were given.
     */
    protected Drawable overlay;

    /**
     * Reused for each new shader to hold its scale.
     */
    private final Matrix matrix = new Matrix();

    private Paint paint = new Paint();

    private boolean topRoundOnly;

    /**
     * In pixels; setBorderRadius converts from dp.
     */
    private int borderRadius;

    /**
     * The full view bounds; null until the first size change.
     */
    private RectF roundRect;

    public ForumLineImageView(Context context) {
        this(context, null);
    }

    public ForumLineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumLineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ForumAttrs.ForumLineImageView, defStyleAttr, 0);
            try {
                // Missing attributes leave the radius at 0 and top-only rounding off.
                borderRadius = ta.hasValue(ForumAttrs.ForumLineImageView_borderRadius)
                        ? ta.getDimensionPixelSize(ForumAttrs.ForumLineImageView_borderRadius, 0) : 0;

                boolean singleStateOverlay = false;
                if (ta.hasValue(ForumAttrs.ForumLineImageView_singleStateOverlay)) {
                    singleStateOverlay = ta.getBoolean(ForumAttrs.ForumLineImageView_singleStateOverlay, false);
                }
                // An explicit overlay attribute wins; otherwise the flag picks one of two default
                // drawables.
                if (singleStateOverlay) {
                    overlay = ta.hasValue(ForumAttrs.ForumLineImageView_overlay)
                            ? ta.getDrawable(ForumAttrs.ForumLineImageView_overlay)
                            : this.getResources().getDrawable(ForumDrawables.single_state_overlay);
                } else {
                    overlay = ta.hasValue(ForumAttrs.ForumLineImageView_overlay)
                            ? ta.getDrawable(ForumAttrs.ForumLineImageView_overlay)
                            : this.getResources().getDrawable(ForumDrawables.default_overlay);
                }

                topRoundOnly = ta.hasValue(ForumAttrs.ForumLineImageView_topRoundOnly)
                        ? ta.getBoolean(ForumAttrs.ForumLineImageView_topRoundOnly, false)
                        : false;
            } catch (RuntimeException e) {
                ForumLog.logException("LineImageView", "CropRightRoundImageView init(AttributeSet attrs) ", e);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * Bitmap drawables give their own bitmap; others are drawn once at intrinsic size into a new
     * ARGB_8888 bitmap. A drawable with no intrinsic size yields null, and updateShader then
     * leaves the paint as it was.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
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
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Takes the larger ratio so the bitmap covers the view, anchored top left, with the excess
        // clipped; e.g. a 200×100 view and a 100×100 bitmap give scale 2, which shows the top half
        // of a 200×200 image.
        float scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(),
                getHeight() * 1.0f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    /**
     * dp值转px值
     *
     * @param dp dp
     * @return int
     */
    public int dpToPx(int dp) {
        // The cast truncates; at density 3, 8 dp gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skipped in the layout editor preview.
        if (!isInEditMode() && overlay != null) {
            overlay.setBounds(0, 0, getWidth(), getHeight());
            overlay.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Copies the view's state to the overlay before the superclass runs, then redraws so the
        // new variant shows.
        if (overlay != null) {
            overlay.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass onDraw is not called, so the shader fill below is the only drawing of the
        // image.
        if (getDrawable() == null) {
            return;
        }

        updateShader();
        if (topRoundOnly) {
            Path path = new Path();
            // The eight values are x and y radii for top-left, top-right, bottom-right and
            // bottom-left, so only the first two corners are rounded.
            path.addRoundRect(roundRect, new float[]{borderRadius, borderRadius, borderRadius, borderRadius, 0, 0, 0,
                    0 }, Path.Direction.CW);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawRoundRect(roundRect, borderRadius, borderRadius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundRect = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * 设置圆角半径
     *
     * @param radius 圆角半径，单位dp
     */
    public void setBorderRadius(int radius) {
        // Redraws only when the pixel value changes.
        int pxVal = dpToPx(radius);
        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }
}
