/*
 * A frame layout that draws a shadow through an HwShadowEngine, which each constructor creates
 * with this view and the argument 3. The shadow is painted before the layout's own drawing. While
 * the shadow is enabled, every layout pass tells the parent not to clip its children, so drawing
 * outside this view's bounds stays visible.
 */
package com.huawei.appgallery.detail.detailbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hweffect.engine.HwShadowEngine;

/**
 * 带阴影的layout
 */
public class HwShadowLayout extends FrameLayout {

    private HwShadowEngine shadowHelper;

    public HwShadowLayout(@NonNull Context context) {
        super(context);
        shadowHelper = new HwShadowEngine(this, 3);
    }

    public HwShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shadowHelper = new HwShadowEngine(this, 3);
    }

    public HwShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowHelper = new HwShadowEngine(this, 3);
    }

    /**
     * 是否支持阴影效果
     */
    public void setShadowEnabled(boolean enabled) {
        // Delegates to the engine; the value is read back by isShadowEnabled and checked on each
        // layout.
        shadowHelper.setEnable(enabled);
    }

    /**
     * 返回当前是否支持阴影效果
     */
    public boolean isShadowEnabled() {
        return shadowHelper.isEnable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow goes first, so the view's own content is drawn over it.
        shadowHelper.renderShadow(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout while the shadow is enabled and a parent is attached.
        if (shadowHelper.isEnable() && getParent() != null) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }
}
