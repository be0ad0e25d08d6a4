/*
 * Draws the 2D canvas by replaying a CanvasBitmapRender into an off-screen bitmap on each frame.
 * Commands pass straight to the render. When the render reports a changed cache through its
 * listener, an invalidate is posted through the app instance. onDraw then sizes the cache bitmap,
 * clears it, lets the render paint into cacheCanvas and copies the result to the screen. Size
 * changes from layout and from resetSize both reach render.resetSize.
 */
package com.huawei.fastapp.webapp.component.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * Canvas view
 */
public class CanvasView extends View {

    private static final String TAG = CanvasView.class.getSimpleName();

    private CanvasBitmapRender render = null;

    private Bitmap cacheBitmap = null;

    private Canvas cacheCanvas = null;

    private AppInstance appInstance;

    public CanvasView(AppInstance appInstance, int width, int height) {
        super(appInstance.getContext());
        this.appInstance = appInstance;
        render = new CanvasBitmapRender(this.appInstance, canvasCacheListener);
        render.resetSize(width, height);
    }

    /**
     * Bitmap.createBitmap rejects a zero or negative size, so both values are raised to at least
     * 1. The bitmap is replaced only when it is too small in one direction, and then at exactly
     * the new size: a 100x100 cache asked for 120x80 becomes 120x80, while a request for 90x90
     * keeps the 100x100 bitmap.
     */
    public void checkDrawCache(int width, int height) {
        if (width <= 0) width = 1;
        if (height <= 0 ) height = 1;
        if ( cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        } else if (cacheBitmap.getWidth() < width || cacheBitmap.getHeight() < height) {
            cacheBitmap.recycle();
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
    }
    /**
     * Turns the render's change notification into a posted invalidate, which leads to onDraw.
     */
    private CanvasBitmapRender.Listener canvasCacheListener = new CanvasBitmapRender.Listener() {
        @Override
        public void onBitmapCacheChanged() {
            appInstance.postMessage(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });

        }
    };

    public JSONObject handleRenderingCommands(String [] commands, JSONObject returnObj, JSCallback callback) {
        if (render != null) {
            return render.handleRenderingCommands(commands, returnObj, callback);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (render != null) {
            checkDrawCache(canvas.getWidth(), canvas.getHeight());
            // Clearing to transparent stops the previous frame from showing under the new one.
            cacheBitmap.eraseColor(0);
            render.updateBitmapToDevice(cacheCanvas);
            canvas.drawBitmap(cacheBitmap,0,0,null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (render != null) {
            render.resetSize(w, h);
        }
    }

    public void resetSize(int width, int height) {
        if (render != null) {
            render.resetSize(width, height);
        }
    }

    /**
     * Returning false passes every touch up to the parent, where CanvasContainer's listener can
     * handle it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
