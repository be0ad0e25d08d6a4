// Stand-in for the UI widget SDK's HwShadowEngine: draws a soft shadow under a view, sized by a
// level (1 small .. 4 large), with the view's elevation while it is enabled.
package com.huawei.uikit.hweffect.engine;

import android.view.View;

public class HwShadowEngine {
    private final View view;
    private final int shadowLevel;
    private boolean enable;

    public HwShadowEngine(View view, int shadowLevel) {
        this.view = view;
        this.shadowLevel = shadowLevel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        view.invalidate();
    }

    /** Sets the view's elevation for the shadow level, or none while disabled; the platform draws it. */
    public void renderShadow(android.graphics.Canvas canvas) {
        float elevation = enable ? 2f * shadowLevel * view.getResources().getDisplayMetrics().density : 0f;
        if (view.getElevation() != elevation) {
            view.setElevation(elevation);
        }
    }
}
