/*
 * Maps component refs to Canvas components and owns the single CanvasImageRenderer created with
 * the instance. All map access goes through a private lock. getRenderer hands out the renderer,
 * and clear releases it along with its cached bitmaps. add handles a ref change by dropping the
 * old ref before registering the new one.
 */
package com.huawei.fastapp.api.view.canvas;

import android.text.TextUtils;

import com.huawei.fastapp.api.component.Canvas;
import com.huawei.fastapp.core.ComponentTable;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;

/**
 * canvas注册管理类。
 */
public class CanvasRegistry implements ComponentTable {
    private final HashMap<String, Canvas> canvases;
    /**
     * Guards every read and write of canvases; the renderer is not covered.
     */
    private final Object lock = new Object();
    private CanvasImageRenderer renderer;
    private QASDKInstance instance;

    public CanvasRegistry(QASDKInstance instance) {
        this.instance = instance;
        canvases = new HashMap<String, Canvas>();
        renderer = new CanvasImageRenderer(this.instance);
    }

    @Override
    public void remove(String ref) {
        synchronized (this.lock) {
            canvases.remove(ref);
        }
    }

    @Override
    public int add(String oldRef, String newRef, QAComponent<?> dom) {
        // The old ref is dropped only when it is non-empty and differs from a non-null new ref.
        if (!TextUtils.isEmpty(oldRef) && newRef != null && !oldRef.equals(newRef)) {
            synchronized (this.lock) {
                canvases.remove(oldRef);
            }
        }
        return registerCanvas(newRef, dom);
    }

    @Override
    public boolean contains(String ref) {
        synchronized (this.lock) {
            return canvases.containsKey(ref);
        }
    }

    @Override
    public void clear() {
        // Recycles every bitmap in the renderer's cache.
        renderer.release();
        instance = null;
    }

    /**
     * 注册一个{@link Canvas}。
     *
     * @param ref ref
     * @param dom 注册对象
     * @return 注册结果。
     */
    public int registerCanvas(String ref, QAComponent<?> dom) {
        // Result codes: 0 when the ref was free, -1 for an empty ref, -2 when a different
        // component holds the ref, -3 when this same component is already registered.
        int ret = 0;
        if (TextUtils.isEmpty(ref)) {
            ret = -1;
            return ret;
        }
        synchronized (this.lock) {
            if (canvases.containsKey(ref)) {
                Canvas oldDom = canvases.get(ref);
                if (oldDom == dom) {
                    ret = -3;
                } else {
                    ret = -2;
                }
            } else {
                // Only Canvas instances are put in the map.
                if (dom instanceof Canvas) {
                    canvases.put(ref, (Canvas) dom);
                }
            }
        }
        return ret;
    }

    public CanvasImageRenderer getRenderer() {
        return renderer;
    }
}
