/*
 * Draws a vertical linear gradient that fills the view. By default it runs from a fully
 * transparent copy of the gradientColor resource at the top to that color as defined at the
 * bottom. setColors can replace the pair, and the view redraws.
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AtomCardColors;

public class LinearGradientView extends View {

    private int[] colors;

    public LinearGradientView(Context context) {
        this(context, null);
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.colors = new int[2];
        // Alpha 0 keeps the resource color's RGB but makes it fully transparent.
        this.colors[0] = applyAlpha(0f, context.getResources().getColor(AtomCardColors.gradientColor));
        this.colors[1] = getContext().getResources().getColor(AtomCardColors.gradientColor);
    }

    /**
     * Clamps alpha to the 0..255 byte range and replaces the color's alpha byte. For example, 0.5
     * becomes 127, so 0xFF112233 turns into 0x7F112233.
     */
    public static int applyAlpha(float alpha, int color) {
        int alphaBytes = Math.min(255, Math.max(0, (int) (alpha * 255f)));
        return (alphaBytes << 24) + (color & 0xFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || colors.length != 2) {
            return;
        }
        Paint paint = new Paint();
        float heightPc = getHeight();
        // The gradient spans y = 0 to the view height; CLAMP holds the end colors beyond that
        // range.
        paint.setShader(new LinearGradient(0f, 0f, 0f, heightPc,
                new int[]{this.colors[0], this.colors[1]}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * Arrays that are null or not exactly two colors are ignored. The clone keeps later edits to
     * the caller's array from changing the drawing.
     */
    public void setColors(int[] dataColors) {
        if (dataColors == null || dataColors.length != 2) {
            return;
        }
        this.colors = dataColors.clone();
        this.invalidate();
    }
}
