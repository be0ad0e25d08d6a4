/*
 * Draws an image region onto the current canvas through the renderer owned by the instance's
 * CanvasRegistry. The registry is created and stored on first use. The source rectangle (sx, sy,
 * sw, sh) is mapped to the destination (dx, dy, dw, dh) using the fill paint. The layer is flushed
 * whether or not a renderer was found.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CanvasRegistry;
import com.huawei.fastapp.api.view.canvas.CanvasImageRenderer;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * js原语drawimage具体实现
 */
public class CanvasDrawImage extends BaseCanvasAction {
    private final float sx, sy, sw, sh, dx, dy, dw, dh;
    private final String imageSrc;
    private final QASDKInstance instance;

    public CanvasDrawImage(QASDKInstance instance, float sx, float sy, float sw, float sh,
        String imageSrc, float dx, float dy, float dw, float dh) {
        this.instance = instance;
        this.sx = sx;
        this.sy = sy;
        this.sw = sw;
        this.sh = sh;
        this.imageSrc = imageSrc;
        this.dx = dx;
        this.dy = dy;
        this.dw = dw;
        this.dh = dh;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        // For instances that are not a FastSDKInstance no renderer is looked up. Nothing is drawn,
        // and only the layer flush runs.
        FastSDKInstance fastSDKInstance = instance instanceof FastSDKInstance ? (FastSDKInstance)instance : null;
        CanvasImageRenderer helper = null;
        if (fastSDKInstance != null) {
            // The cast assumes the instance's resource holder is either null or a CanvasRegistry.
            CanvasRegistry canvasManager = (CanvasRegistry) fastSDKInstance.getResourceHolder();
            if (canvasManager == null) {
                // 尚无CanvasRegistry时创建并注册
                canvasManager = new CanvasRegistry(fastSDKInstance);
                // Registering the new registry lets later draws on this instance find it instead of
                // creating another.
                fastSDKInstance.setResourceHolder(canvasManager);
            }
            helper = canvasManager.getRenderer();
        }

        // A renderer can still be null here if the registry returns none, and then the image is
        // skipped.
        if (helper != null) {
            helper.drawImage(drawHolder.currentCanvas, imageSrc, sx, sy, sw, sh, drawHolder.fillPaint, dx, dy, dw, dh);
        }

        drawHolder.flushLayer();
    }
}
