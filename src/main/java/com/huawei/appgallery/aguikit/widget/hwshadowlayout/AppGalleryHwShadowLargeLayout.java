/*
 * A FrameLayout whose shadow is handled by an HwShadowEngine, built in every constructor from this
 * view and the value 3. onDraw has the engine paint the shadow before the layout's own drawing.
 * After each layout pass, if the engine is enabled, the parent is told not to clip its children,
 * so the shadow can extend past this view's bounds.
 */
package com.huawei.appgallery.aguikit.widget.hwshadowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.uikit.hweffect.engine.HwShadowEngine;

public class AppGalleryHwShadowLargeLayout extends FrameLayout {
    protected HwShadowEngine mShadowEngine;

    public AppGalleryHwShadowLargeLayout(Context context) {
        super(context);
        this.mShadowEngine = new HwShadowEngine(this, 3);
    }

    public AppGalleryHwShadowLargeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mShadowEngine = new HwShadowEngine(this, 3);
    }

    public AppGalleryHwShadowLargeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mShadowEngine = new HwShadowEngine(this, 3);
    }

    public boolean isShadowEnable() {
        return this.mShadowEngine.isEnable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is rendered first so that whatever super.onDraw paints lies on top of it.
        this.mShadowEngine.renderShadow(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This is checked on every layout, so enabling the shadow later takes effect on the next
        // layout pass; the cast assumes the parent is a ViewGroup.
        if (this.mShadowEngine.isEnable() && getParent() != null) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    public void setShadowEnable(boolean enable) {
        // Only the engine flag changes here; parent clipping is adjusted in the next onLayout.
        this.mShadowEngine.setEnable(enable);
    }
}
