/*
 * Draws a stored block of text onto a quick-app canvas as one deferred canvas operation. The
 * constructor fixes the position, bounds, spacing, baseline and alpha. Later, apply finds the
 * instance's CanvasRegistry, or creates and attaches one on first use. It then passes the text,
 * the renderer's canvas and the renderer's paint to the registry's image renderer.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.api.view.canvas.CanvasImageRenderer;
import com.huawei.fastapp.api.view.canvas.CanvasRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

public class CanvasDrawText extends DefaultEnabledItem {

    private final QASDKInstance instance; // 快应用实例
    private final float x;
    private final float y;
    private final float maxWidth;
    private final float maxHeight;
    private final String text;
    private final float lineSpacing;
    private final float letterSpacing;
    private final float baseline;
    private final float alpha;

    public CanvasDrawText(QASDKInstance instance, float x, float y, float maxWidth, float maxHeight, String text, float lineSpacing, float letterSpacing, float baseline, float alpha) {
        this.instance = instance;
        this.x = x;
        this.y = y;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.text = text;
        this.lineSpacing = lineSpacing;
        this.letterSpacing = letterSpacing;
        this.baseline = baseline;
        this.alpha = alpha;
    }

    /**
     * Drawing happens only when the instance is a FastSDKInstance whose registry yields a
     * renderer; otherwise the call still reports completion without drawing.
     */
    @Override
    public void apply(CanvasRenderer renderer) {
        // 获取快应用实例
        FastSDKInstance fastSDKInstance = instance instanceof FastSDKInstance ? (FastSDKInstance) instance : null;
        // 初始化 CanvasImageRenderer
        CanvasImageRenderer imageRenderer = null;
        // 检查 fastSDKInstance 是否不为 null
        if (fastSDKInstance != null) {
            // 获取 CanvasRegistry 对象
            CanvasRegistry registry = (CanvasRegistry) fastSDKInstance.getResourceHolder();
            // The registry is created lazily and stored as the instance's resource holder, so
            // later draws on the same instance reuse it instead of building a new one.
            if (registry == null) {
                // 创建一个新的 CanvasRegistry 对象
                registry = new CanvasRegistry(fastSDKInstance);
                // 设置新的 CanvasRegistry 对象
                fastSDKInstance.setResourceHolder(registry);
            }
            // 获取 CanvasImageRenderer
            imageRenderer = registry.getRenderer();
        }
        // 检查 imageRenderer 是否不为 null
        if (imageRenderer != null) {
            // 绘制图像
            imageRenderer.drawImage(renderer.canvas, text, x, y, maxWidth, maxHeight, renderer.paint, lineSpacing, letterSpacing, baseline, alpha);
        }
        // Runs on every path, including when nothing was drawn, so the renderer is always told
        // this operation finished.
        renderer.onDrawFinished();
    }
}
