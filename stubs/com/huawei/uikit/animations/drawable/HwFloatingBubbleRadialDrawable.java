// Stand-in for the UI widget SDK's HwFloatingBubbleRadialDrawable: a round bubble filled with a
// radial gradient, in the accent colours while selected and the gradient colours otherwise.
package com.huawei.uikit.animations.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class HwFloatingBubbleRadialDrawable extends Drawable {
    private final int[] gradientColors;
    private final int[] accentColors;
    private final float[] stops;
    private final boolean selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HwFloatingBubbleRadialDrawable(int[] gradientColors, int[] accentColors, float[] stops, boolean selected) {
        this.gradientColors = gradientColors;
        this.accentColors = accentColors;
        this.stops = stops;
        this.selected = selected;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int[] colors = selected && accentColors != null && accentColors.length > 1 ? accentColors : gradientColors;
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (colors == null || colors.length < 2 || radius <= 0) {
            paint.setShader(null);
            return;
        }
        float[] positions = stops != null && stops.length == colors.length ? stops : null;
        paint.setShader(new RadialGradient(bounds.exactCenterX(), bounds.exactCenterY(), radius, colors, positions,
            Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
