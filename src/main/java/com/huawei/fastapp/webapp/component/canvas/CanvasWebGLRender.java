/*
 * Backs CanvasWebGLView and keeps the app instance; its command handler returns null for every
 * input, so WebGL commands produce no result object.
 */
package com.huawei.fastapp.webapp.component.canvas;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * canvas webgl 渲染实现类
 */
public class CanvasWebGLRender {

    private static final String TAG = "CanvasWebGLRender";

    private AppInstance appInstance;

    public CanvasWebGLRender(AppInstance appInstance) {
        this.appInstance = appInstance;
    }

    public JSONObject handleRenderingCommands(String[] commands, JSCallback callback) {
        return null;
    }

}
