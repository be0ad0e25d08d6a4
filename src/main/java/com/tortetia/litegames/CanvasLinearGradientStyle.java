/*
 * Canvas operation that turns the stored gradient description into an Android linear shader and
 * sets it on the state's fill paint, so later fills paint the gradient.
 */
package com.tortetia.litegames;

import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasState;
import com.huawei.fastapp.api.view.canvas.LinearGradient;
import com.huawei.fastapp.utils.FastLogUtils;

public class CanvasLinearGradientStyle extends CanvasOperation {
    private final LinearGradient gradient;

    public CanvasLinearGradientStyle(LinearGradient linearGradient) {
        this.gradient = linearGradient;
    }

    @Override
    public void apply(CanvasState canvasState) {
        try {
            LinearGradient linearGradient = this.gradient;
            // CLAMP repeats the edge colors beyond the two end points; colors and positions arrays
            // of unequal length make this constructor throw.
            android.graphics.LinearGradient shaderGradient = new android.graphics.LinearGradient(linearGradient.mX, linearGradient.mY, linearGradient.mX1, linearGradient.mY1, linearGradient.mColors, linearGradient.mPositions, Shader.TileMode.CLAMP);
            canvasState.fillPaint.setShader(shaderGradient);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("CanvasSetFillStyleLineG", "Illegal argument : " + e.getMessage());
        }
    }
}
