/*
 * Builds an Android linear gradient from the given start point, end point, colours and stops, and
 * sets it as the stroke paint's shader.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.LinearGradient;
import com.huawei.fastapp.utils.FastLogUtils;

public class CanvasSetStrokeStyleLinearGradient extends BaseCanvasAction {
    private static final String logTag = "CanvasSetStrokeStyleLin";
    private final LinearGradient gradient;

    public CanvasSetStrokeStyleLinearGradient(LinearGradient gradient) {
        this.gradient = gradient;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        try {
            // Android throws IllegalArgumentException for fewer than two colours, or for a stop
            // array whose length differs from the colours. In that case the stroke paint keeps its
            // old style. CLAMP extends the end colours past the segment.
            android.graphics.LinearGradient linearGradient = new android.graphics.LinearGradient(gradient.mX, gradient.mY,
                    gradient.mX1, gradient.mY1,
                    gradient.mColors, gradient.mPositions,
                    Shader.TileMode.CLAMP);
            holder.strokePaint.setShader(linearGradient);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(logTag, "Illegal argument : " + e.getMessage());
        }
    }
}
