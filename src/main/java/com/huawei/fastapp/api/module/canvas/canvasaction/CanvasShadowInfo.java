/*
 * Puts the same shadow on the stroke and fill paints. The colour name is resolved to a colour int,
 * and the blur, offsets and colour are passed to setShadowLayer on both paints. isSupported limits
 * the action to Android P or newer.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

public class CanvasShadowInfo extends BaseCanvasAction {
    private final float shadowOffsetX;
    private final float shadowOffsetY;
    private final String colorName;
    private float shadowBlur;

    public CanvasShadowInfo(float shadowOffsetX, float shadowOffsetY, float shadowBlur, String color) {
        this.shadowOffsetX = shadowOffsetX;
        this.shadowOffsetY = shadowOffsetY;
        this.shadowBlur = shadowBlur;
        this.colorName = color;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        int shadowColor = QAResourceUtils.getColor(colorName);
        // The raised blur is written back to the field, so later draws of this action reuse 0.1
        // without checking the version again.
        if (shadowBlur <= 0) {
            if (AppLifecycleManager.instance.getTopPackageInfo().getMinPlatformVersion() < 1078) {
                // Below version 1078 a non-positive blur is raised to a minimal value.
                shadowBlur = 0.1f;
            }
        }
        // On Android, setShadowLayer with a radius of 0 removes the shadow, so for version 1078 or
        // newer a zero blur clears it.
        holder.strokePaint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, shadowColor);
        holder.fillPaint.setShadowLayer(shadowBlur, shadowOffsetX, shadowOffsetY, shadowColor);
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
