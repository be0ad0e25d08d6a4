/*
 * Gives a view a rounded-rectangle outline anchored at its top-left corner. Width, height and
 * radius are fixed at construction and are used whatever the view's current size.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 自定义矩形轮廓提供者
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final int height;
    public final int radius;
    public final int width;

    /**
     * constructor
     *
     * @param width 宽
     * @param height 高
     * @param radius 半径
     */
    public RoundRectOutlineProvider(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
