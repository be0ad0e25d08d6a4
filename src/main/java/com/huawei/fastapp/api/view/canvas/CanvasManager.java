package com.huawei.fastapp.api.view.canvas;

import android.text.TextUtils;

import com.huawei.fastapp.api.component.Canvas;
import com.huawei.fastapp.core.ISingletonManager;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;

/**
 * CanvasManager.
 *
 */
public class CanvasManager implements ISingletonManager {
    public static final int RESULT_OK = 0;
    public static final int ERR_EMPTY_ID = -1;
    public static final int ERR_DUPLICATE_ID = -2;
    public static final int ERR_SAME_CANVAS = -3;
    private final Object lock = new Object();

    private final HashMap<String, Canvas> canvasMap;
    private QASDKInstance sdkInstance;
    private WXDrawHelper drawHelper;

    /**
     * constructor method
     *
     * @param instance QASDKInstance
     */
    public CanvasManager(QASDKInstance instance) {
        sdkInstance = instance;
        canvasMap = new HashMap<String, Canvas>();
        drawHelper = new WXDrawHelper(sdkInstance);
    }

    @Override
    public boolean hasSingleton(String id) {
        // Every read and write of canvasMap goes through lock, because HashMap itself is not
        // synchronized.
        synchronized (lock) {
            return canvasMap.containsKey(id);
        }
    }

    @Override
    public int bindSingleton(String oldId, String newId, QAComponent<?> component) {
        // The old entry is dropped only when oldId is non-empty and differs from newId. Rebinding
        // the same id keeps the entry, so addSingleton then reports ERR_SAME_CANVAS for the same
        // component.
        if (!TextUtils.isEmpty(oldId) && newId != null && !oldId.equals(newId)) {
            synchronized (lock) {
                canvasMap.remove(oldId);
            }
        }
        return addSingleton(newId, component);
    }

    @Override
    public int addSingleton(String id, QAComponent<?> component) {
        if (TextUtils.isEmpty(id)) {
            return ERR_EMPTY_ID;
        }
        synchronized (lock) {
            // A free id always returns RESULT_OK, but only a Canvas is stored; any other component
            // leaves the map unchanged.
            if (!canvasMap.containsKey(id)) {
                if (component instanceof Canvas) {
                    canvasMap.put(id, (Canvas) component);
                }
                return RESULT_OK;
            }
            // This compares identity: the same instance under its id gives ERR_SAME_CANVAS, and
            // any other holder gives ERR_DUPLICATE_ID.
            if (canvasMap.get(id) == component) {
                return ERR_SAME_CANVAS;
            }
        }
        return ERR_DUPLICATE_ID;
    }

    /**
     * add the canvas info to CanvasManager
     *
     * @param oldId  Id used before
     * @param id     wantedId
     * @param canvas wantedCanvas
     * @return return 0 indicates that the operation is successful,
     * return -2 indicates that the operation is failed and the id exist
     */
    public int addCanvas(String oldId, String id, Canvas canvas) {
        return bindSingleton(oldId, id, canvas);
    }

    /**
     * destroy the CanvasManager
     */
    public void destroy() {
        // Releases the draw helper and drops the instance; registered canvases stay in the map.
        drawHelper.release();
        sdkInstance = null;
    }

    @Override
    public void removeSingleton(String id) {
        synchronized (lock) {
            canvasMap.remove(id);
        }
    }

    /**
     * getCanvas
     *
     * @param id String
     * @return Canvas
     */
    public Canvas getCanvas(String id) {
        synchronized (lock) {
            return canvasMap.get(id);
        }
    }

    /**
     * it is used to draw Image
     *
     * @return WXDrawHelper
     */
    public WXDrawHelper getDrawHelper() {
        return drawHelper;
    }

    @Override
    public void clear() {
        drawHelper.release();
        sdkInstance = null;
    }
}
