/*
 * A frame layout that paints a blurred rounded shadow behind its children and a filled rounded
 * rectangle inside it. Attributes supply the corner radius, shadow radius and both colors. The
 * shadow radius also becomes padding on every side, keeping children inside the shadow band. The
 * shadow is rendered to a small bitmap set as the background on each size change, while onDraw
 * paints the fill shape inset by the shadow radius on every frame.
 */
package com.huawei.appgallery.aguikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.tortetia.litegames.AguikitAttrs;
import com.tortetia.litegames.ColorResIds;
import com.tortetia.litegames.DimenResIds;

import java.util.Arrays;

public class AppGalleryShadowFrameLayout extends FrameLayout {
    private Paint shadowPaint;
    private Paint fillPaint;
    /**
     * Pixel size used for the blur, the padding and the fill inset alike.
     */
    private float shadowRadius;
    private int shadowColor;
    private int fillColor;
    /**
     * Requested fill corner radius; onDraw caps it so the corners fit the inset rectangle.
     */
    private float cornerRadius;


    public AppGalleryShadowFrameLayout(Context context) {
        this(context, null);
    }

    public AppGalleryShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppGalleryShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }

    // The shadow is drawn at a quarter of the view size and scaled up as the background.
    private Bitmap createShadowBitmap(int width, int height) {
        // Integer division with a floor of 1 keeps the bitmap valid for tiny views; for example,
        // 402 x 3 gives 100 x 1.
        int newWidth = Math.max(1, width / 4);
        int newHeight = Math.max(1, height / 4);
        float newCornerRadius = cornerRadius / 4;
        float newShadowRadius = shadowRadius / 4;

        // The bitmap is stretched back to full view size when used as a BitmapDrawable background.
        Bitmap shadowBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(shadowBitmap);

        // Insetting by the scaled shadow radius leaves room for the blur inside the bitmap edges.
        RectF shadowRect = new RectF(newShadowRadius, newShadowRadius, newWidth - newShadowRadius, newHeight - newShadowRadius);

        // A transparent paint shows only the shadow layer. An opaque shadow color would take its
        // alpha from this transparent paint, which is why setShadowColor gives the color its own
        // alpha.
        shadowPaint.setColor(Color.TRANSPARENT);
        // The shadow layer is skipped in the layout editor preview.
        if (!this.isInEditMode()) {
            shadowPaint.setShadowLayer(newShadowRadius, 0, 0, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, newCornerRadius, newCornerRadius, shadowPaint);

        return shadowBitmap;
    }

    /**
     * Each attribute falls back to a resource default when absent.
     */
    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(
                attrs, AguikitAttrs.SHADOW_FRAME_LAYOUT_STYLEABLE);
        if (array == null) {
            return;
        }
        try {
            cornerRadius = array.getDimension(
                    AguikitAttrs.ATTR_CORNER_RADIUS, getResources().getDimension(DimenResIds.CORNER_RADIUS_DEFAULT));
            shadowRadius = array.getDimension(
                    AguikitAttrs.ATTR_SHADOW_RADIUS, getResources().getDimension(DimenResIds.SHADOW_RADIUS_DEFAULT));
            shadowColor = array.getColor(
                    AguikitAttrs.ATTR_SHADOW_COLOR, ContextCompat.getColor(getContext(), ColorResIds.SHADOW_COLOR));
            fillColor = array.getColor(
                    AguikitAttrs.ATTR_FILL_COLOR, ContextCompat.getColor(getContext(), ColorResIds.FILL_COLOR));
        } finally {
            array.recycle();
        }
    }

    private void initPaints(AttributeSet attrs) {
        readStyleAttributes(attrs);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        // Truncated to int; set after the superclass constructor, so it replaces any padding given
        // in XML.
        this.setPadding((int) shadowRadius, (int) shadowRadius, (int) shadowRadius, (int) shadowRadius);
    }

    /**
     * Uses the same radius for all eight values (four corners, x and y each) and takes its color
     * from fillPaint.
     */
    private void drawRoundRectBackground(Canvas canvas, int inset, float radius) {

        float[] radii = new float[8];
        Arrays.fill(radii, radius);

        RoundRectShape rectShape = new RoundRectShape(radii, null, null);

        ShapeDrawable shadowDrawable = new ShapeDrawable(rectShape);
        Paint paint = shadowDrawable.getPaint();
        paint.setColor(fillPaint.getColor());
        shadowDrawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
        shadowDrawable.draw(canvas);
    }

    // Opaque colors are given a fixed 0x2a alpha; other colors are ignored.
    public void setShadowColor(int shadowColor) {

        int alpha = Color.alpha(shadowColor);
        if (alpha == 255) {
            String redColorString = Integer.toHexString(Color.red(shadowColor));
            String greenColorString = Integer.toHexString(Color.green(shadowColor));
            String blueColorString = Integer.toHexString(Color.blue(shadowColor));

            // Builds #2aRRGGBB, zero-padding each channel to two hex digits; for example, opaque
            // 0xFFFF0000 becomes #2aff0000.
            this.shadowColor = Color.parseColor("#2a" +
                    (redColorString.length() == 1 ? "0" + redColorString : redColorString) +
                    (greenColorString.length() == 1 ? "0" + greenColorString : greenColorString) +
                    (blueColorString.length() == 1 ? "0" + blueColorString : blueColorString));
            // Before layout the size is 0, so building the bitmap is left to onSizeChanged.
            if (getWidth() > 0 && getHeight() > 0) {
                setBackground(new BitmapDrawable(getResources(), createShadowBitmap(getWidth(), getHeight())));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Caps the radius at half the shorter side minus the shadow inset. For example, 100 x 60
        // with shadowRadius 10 gives a cap of 20, so cornerRadius 24 becomes 20.
        float maxCornerRadius = Math.min(getHeight(), getWidth()) / 2f - shadowRadius;
        float radius = Math.min(cornerRadius, maxCornerRadius);
        // Negative when the view is too small for its shadow inset; clamped to 0, giving square
        // corners.
        if (radius < 0) {
            radius = 0;
        }
        drawRoundRectBackground(canvas, (int) shadowRadius, radius);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        // Converts an opaque attribute color to the fixed alpha before the bitmap is built. Once
        // converted, the color is no longer opaque, so later calls leave it unchanged.
        setShadowColor(shadowColor);
        Bitmap shadowBitmap = createShadowBitmap(width, height);
        setBackground(new BitmapDrawable(getResources(), shadowBitmap));
    }
}
