package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class TextSizeOperation extends DefaultEnabledItem {

    // 文本大小
    private final float textSize;

    /**
     * 构造函数初始化 TextSizeOperation 实例。
     *
     * @param textSize 要设置的文本大小
     */
    public TextSizeOperation(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 覆盖 apply 方法以设置绘制文本的大小。
     *
     * @param renderer 用于绘制文本的渲染器
     */
    @Override
    public void apply(CanvasRenderer renderer) {
        // This changes the shared paint, so the size applies to every later text drawn with this
        // renderer until another size is set.
        renderer.paint.setTextSize(textSize); // 设置文本大小
    }
}
