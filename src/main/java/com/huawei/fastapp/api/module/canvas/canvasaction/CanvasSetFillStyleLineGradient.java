/*
 * Sets the fill paint to a linear gradient running from (mX, mY) to (mX1, mY1) with the given
 * color stops. The end colors are clamped beyond that span, and only the fill paint is changed.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.LinearGradient;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * RenderAction for set CanvasRenderingContext2D LineGradient
 *
 */
public class CanvasSetFillStyleLineGradient extends BaseCanvasAction {
    private static final String TAG="CanvasSetFillStyleLineG";
    private final LinearGradient gradient;

    public CanvasSetFillStyleLineGradient(LinearGradient gradient) {
        this.gradient = gradient;
    }
    @Override
    public void draw(CanvasDrawHolder holder) {
        try {
            Shader shader = new android.graphics.LinearGradient(gradient.mX, gradient.mY,
                    gradient.mX1, gradient.mY1,
                    gradient.mColors, gradient.mPositions,
                    Shader.TileMode.CLAMP);
            holder.fillPaint.setShader(shader);
        } catch (IllegalArgumentException e) {
            // Android throws IllegalArgumentException when there are fewer than two colors or the
            // positions don't match the colors. The error is logged and the fill paint keeps its
            // previous shader.
            FastLogUtils.e(TAG, "Illegal argument : " + e.getMessage());
        }
    }
}
