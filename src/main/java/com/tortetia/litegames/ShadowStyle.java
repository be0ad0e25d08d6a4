/*
 * Applies a drop shadow with fixed offsets, a radius and a named color to both the stroke and fill
 * paints of a canvas renderer, offered only on API level 28 and above.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

public class ShadowStyle extends DefaultEnabledItem {
    private final float shadowDx;
    private final float shadowDy;
    private float shadowRadius;
    private final String colorName;

    public ShadowStyle(float shadowDx, float shadowDy, float shadowRadius, String colorName) {
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowRadius = shadowRadius;
        this.colorName = colorName;
    }

    @Override
    public boolean supportToApply() {
        return Build.VERSION.SDK_INT >= 28;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        // The color is looked up by name on every call.
        int colorValue = QAResourceUtils.getColor(this.colorName);
        // a zero radius would remove the shadow layer
        if (this.shadowRadius <= 0.0F && ActivityTracker.INSTANCE.getCurrentAppInfo().getPlatformVersion() < 1078) {
            // The field itself is overwritten, so once raised the radius stays 0.1 for later
            // calls; with platform version 1078 or higher a radius of 0 is passed through
            // unchanged.
            this.shadowRadius = 0.1F;
        }
        renderer.strokePaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorValue);
        renderer.fillPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorValue);
    }
}
