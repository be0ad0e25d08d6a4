/*
 * Hosts one drawing surface per canvas element and routes rendering commands to it. createContext
 * picks the surface once, either a 2D CanvasView or a CanvasWebGLView. It stores that choice in
 * type and adds the view so it fills the container; handleRenderingCommands and resetSize then act
 * on that type and view. Touch input reaches the container because CanvasView declines touches,
 * and an optional listener set through setCanvasTouchListener sees those touches first.
 */
package com.huawei.fastapp.webapp.component.canvas;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

public class CanvasContainer extends FrameLayout {

    private static final String TAG = CanvasBitmapRender.class.getSimpleName();

    private AppInstance appInstance;

    private CanvasView canvasView = null;

    private CanvasWebGLView canvasWebGLView = null;

    private int type = CanvasUtils.CONTEXT_TYPE_NONE;

    private View.OnTouchListener mTouchListener;

    public CanvasContainer(AppInstance appInstance) {
        super(appInstance.getContext());
        this.appInstance = appInstance;
    }

    /**
     * Once a 2D or WebGL context exists, every later call returns true whatever typeName is, so
     * the context can't be switched and no second view is added. An unmatched name such as webgl2
     * leaves type at NONE and returns false.
     */
    public boolean createContext(String typeName) {

        if (type == CanvasUtils.CONTEXT_TYPE_WEB_GL ||
                type == CanvasUtils.CONTEXT_TYPE_2D) {
            return true;
        }

        if ("webgl".equalsIgnoreCase(typeName)) {
            type = CanvasUtils.CONTEXT_TYPE_WEB_GL;
            // getWidth and getHeight are zero if the container has not been laid out yet;
            // CanvasWebGLView does not use them.
            canvasWebGLView = new CanvasWebGLView(appInstance, getWidth(), getHeight());
            // -1 is MATCH_PARENT for both width and height, so the child always takes the
            // container's size.
            addView(canvasWebGLView,-1,-1);
            return true;
        }

        if ("2d".equalsIgnoreCase(typeName)) {
            type = CanvasUtils.CONTEXT_TYPE_2D;
            canvasView = new CanvasView(appInstance,getWidth(),getHeight());
            addView(canvasView,-1,-1);
            return true;
        }

        FastLogUtils.d(TAG, "Unknown type name");
        return false;
    }

    /**
     * Returns null when no context was created. Only the 2D path receives returnObj.
     */
    public JSONObject handleRenderingCommands(String [] commands, JSONObject returnObj, JSCallback callback) {
        if (type == CanvasUtils.CONTEXT_TYPE_2D) {
            if (canvasView != null) {
                return canvasView.handleRenderingCommands(commands,returnObj,callback);
            }
        } else if (type == CanvasUtils.CONTEXT_TYPE_WEB_GL) {
            if (canvasWebGLView != null) {
                return canvasWebGLView.handleRenderingCommands(commands,callback);
            }
        } else {
            FastLogUtils.d(TAG, "UnExpected type" + ":" + type);
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the listener returns false, or no listener is set, FrameLayout's default handling
        // decides.
        if (null != mTouchListener) {
            if (mTouchListener.onTouch(CanvasContainer.this,event)){
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);

    }

    /**
     * Only the 2D view is resized; a WebGL view is left as it is.
     */
    public void resetSize(int width, int height) {
        if(canvasView!=null) {
            canvasView.resetSize(width, height);
        }
    }

    public void setCanvasTouchListener(View.OnTouchListener listener){
        mTouchListener = listener;
    }
}
