/*
 * A SurfaceView that CanvasContainer creates for a webgl context. It passes commands and the
 * callback to its CanvasWebGLRender and returns that render's result. The width and height given
 * to the constructor are not used.
 */
package com.huawei.fastapp.webapp.component.canvas;

import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * Canvas view
 */
public class CanvasWebGLView extends SurfaceView {

    private final static String TAG = CanvasWebGLView.class.getSimpleName();

    private CanvasWebGLRender render = null;

    CanvasWebGLView(AppInstance appInstance, int width, int height) {
        super(appInstance.getContext());
        this.render = new CanvasWebGLRender(appInstance);
    }

    public JSONObject handleRenderingCommands(String[] commands, JSCallback callback) {
        if (render != null) {
            return render.handleRenderingCommands(commands, callback);
        }
        return null;
    }
}
