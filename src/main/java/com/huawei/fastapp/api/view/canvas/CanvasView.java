/*
 * Renders the recorded canvas actions held by the component's CanvasModule onto an Android view.
 * onDraw picks one of two paths. A PDF canvas, detected by its class name, has every action
 * replayed through a fresh CanvasDrawHolder. Any other canvas goes through drawCommands, which
 * draws either directly or through an offscreen ARGB_8888 bitmap; for lists over 2000 actions that
 * bitmap is reused until forceRedraw is set. The cache bitmap, its canvas and a weakly held
 * CanvasDrawHolder are shared between draw passes and released in onDetachedFromWindow.
 */
package com.huawei.fastapp.api.view.canvas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.module.canvas.CanvasModule;
import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.core.ComponentTable;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.fastapp.api.module.canvas.canvasaction.IBaseCanvasAction;

import java.lang.ref.WeakReference;
import java.util.List;

public class CanvasView extends View implements ComponentHost, GestureHost {
    /**
     * Set through setComponent; drawPdf and drawCommands cast it to the Canvas component, so it
     * must be that type before the view draws.
     */
    public QAComponent component = null;
    /**
     * When false, a list of more than 2000 actions is drawn from the existing cache bitmap without
     * replaying; drawCommands clears it after each full replay.
     */
    public boolean forceRedraw = false;
    private GestureListener gesture;

    /**
     * Held weakly, so getCanvasViewHolder can reuse the holder only while it has not been
     * collected, and builds a new one otherwise.
     */
    private WeakReference<CanvasDrawHolder> holderRef;

    private OnTouchListener touchListener;

    /**
     * Set and cleared together with cacheCanvas; when both are null, drawCommands draws straight
     * to the view's canvas.
     */
    private volatile Bitmap cacheBitmap = null;
    private volatile Canvas cacheCanvas = null;

    public CanvasView(Context context) {
        super(context);
        // Makes sure onDraw is called, and keeps the legacy drawing cache off because this view
        // keeps its own bitmap cache.
        setWillNotDraw(false);
        setWillNotCacheDrawing(true);
    }

    private void releaseCache() {
        if (cacheBitmap != null) {
            // Recycling frees the pixel memory, so both references are dropped and the recycled
            // bitmap is never drawn again.
            cacheBitmap.recycle();
            cacheBitmap = null;
            cacheCanvas = null;
        }
    }

    /**
     * PDF path: a fresh CanvasDrawHolder replays every memo directly, bypassing the bitmap cache. It
     * falls back to drawCommands when the module has no PDF support.
     */
    private void drawPdf(Canvas canvas) {
        com.huawei.fastapp.api.component.Canvas canvasComponent =
                (com.huawei.fastapp.api.component.Canvas) component;
        CanvasModule canvasModule = canvasComponent.getCanvasModule();

        if (canvasModule == null) {
            return;
        }

        if (!canvasModule.getIsSupportForPdf()) {
            drawCommands(canvas);
            return;
        }

        // The outer save and the full-size layer are popped in reverse order by restoreToCount and
        // restore, so state changed by the replayed actions does not leak onto the PDF canvas.
        canvas.save();
        int canvasCount = canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), new Paint());

        // A separate holder leaves the shared one from getCanvasViewHolder untouched; its bitmaps
        // are recycled once the replay ends.
        CanvasDrawHolder holder = new CanvasDrawHolder(canvasComponent.getInstance(), this);
        holder.setCurrentCanvas(canvas);

        List<IBaseCanvasAction> memoList = canvasModule.getMemoList();
        for (IBaseCanvasAction memo : memoList) {
            memo.draw(holder);
        }
        holder.recycleBitmaps();

        canvas.restoreToCount(canvasCount);
        canvas.restore();
        FastLogUtils.d("CanvasView", "Save pdf success. draw list size : " + memoList.size());
    }

    /**
     * 确保离屏画布正确
     */
    public void ensureCacheBitmap(final Canvas canvas) {
        // Rebuilds the cache when it is missing or its size no longer matches.
        if (cacheBitmap == null || cacheBitmap.getWidth() != getWidth() || cacheBitmap.getHeight() != canvas.getHeight()) {
            releaseCache();
            // 视图尺寸为0或超过4096时不创建离屏缓存
            if (getWidth() == 0 || getHeight() == 0 || getWidth() > 4096 || getHeight() > 4096) {
                FastLogUtils.d("CanvasView", "Current view is out of range.");
                return;
            }

            // If allocation throws OutOfMemoryError, both cache fields stay null after
            // releaseCache, and drawCommands falls back to drawing directly.
            try {
                cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            } catch (java.lang.OutOfMemoryError e) {

                FastLogUtils.e("CanvasView", "create cache bitmap fail,occur OOM exception!");

            }

        }
    }

    /**
     * 绘制到canvas上
     *
     * @param canvas
     * @param mMemo
     */
    public void drawMemos(Canvas canvas, List<IBaseCanvasAction> mMemo) {
        long st = System.currentTimeMillis();
        // The holder is shared between passes; setCurrentCanvas points its output at either the
        // cache canvas or the view's canvas.
        CanvasDrawHolder holder = this.getCanvasViewHolder();
        holder.setCurrentCanvas(canvas);
        holder.drawActions(mMemo);
        FastLogUtils.d("CanvasView", "Canvas view draw cost = " + (System.currentTimeMillis() - st) + "  list size = " + mMemo.size());
    }

    /**
     * True only if every memo reports isSupported; an empty list gives true.
     */
    public boolean allHardwareAccelerated(List<IBaseCanvasAction> mMemo) {
        boolean allHardAcc = true;
        // The loop does not stop at the first unsupported action; for example, three actions with
        // the second unsupported still give false.
        for (IBaseCanvasAction cl : mMemo) {
            if (!cl.isSupported()) {
                allHardAcc = false;
            }
        }
        FastLogUtils.d("CanvasView", "CanvasView hardware acc = " + allHardAcc);
        return allHardAcc;
    }

    /**
     * 支持在非UI线程调用Invalidate
     */
    public void invalidateSafely() {
        // post queues the runnable on the view's UI thread, so this may be called from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 绘制命令.
     *
     * @param canvas 画布
     */
    public void drawCommands(Canvas canvas) {
        FastLogUtils.d("CanvasView", "begin to traverse command.");
        com.huawei.fastapp.api.component.Canvas parent = (com.huawei.fastapp.api.component.Canvas) this.component;
        CanvasModule canvasModule = parent.getCanvasModule();
        if (canvasModule == null) {
            FastLogUtils.e("CanvasView", "getCanvasModule failed.");
            return;
        }

        List<IBaseCanvasAction> mMemo = canvasModule.getMemoList();
        if (mMemo.isEmpty()) {
            FastLogUtils.e("CanvasView", "mMemo list is empty.");
            return;
        }

        boolean allHardwareAccelerated = allHardwareAccelerated(mMemo);
        // The layer type is only ever raised to hardware here; it is not set back when a later
        // list contains unsupported actions.
        if (allHardwareAccelerated) {
            //所有命令都支持硬件加速时使用硬件层
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        //命令列表大于2000条时走离屏加速渲染并且不强制重绘
        if (!forceRedraw && mMemo.size() > 2000 && cacheBitmap != null) {
            // Reuses the previous pass's pixels; no action is replayed and forceRedraw stays
            // false.
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
            return;
        }

        //命令缓存，大于2000使用bitmap,小于禁用
        if (mMemo.size() < 2000) {
            // A list of exactly 2000 neither releases the cache here nor triggers the reuse or
            // create branches, so a cache left from an earlier pass is still drawn into below.
            releaseCache();
        }

        //命令列表大于2000条且强制重绘，或不是都支持硬件加速时使用离屏画布
        if (forceRedraw && mMemo.size() > 2000 || !allHardwareAccelerated) {
            ensureCacheBitmap(canvas);
            if (null != cacheBitmap){
                // Clears the previous frame, because every action is replayed from scratch.
                cacheBitmap.eraseColor(Color.TRANSPARENT);
            }
        }

        if (cacheCanvas != null) {
            // Resets any transform left on the cache canvas by the previous replay.
            cacheCanvas.setMatrix(new Matrix());
            drawMemos(cacheCanvas, mMemo);
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        } else {
            drawMemos(canvas, mMemo);
        }

        forceRedraw = false;
    }

    /**
     * 获取给定绑定器
     *
     * @return 返回可用绑定器
     */
    public CanvasDrawHolder getCanvasViewHolder() {
        // Reuses the renderer while something else still holds it strongly and calls reset on
        // it. A newly created renderer is returned without reset.
        if (holderRef != null && holderRef.get() != null) {
            CanvasDrawHolder holder = holderRef.get();
            if (holder != null) {
                holder.reset();
            }
            return holder;
        } else {
            CanvasDrawHolder holder = new CanvasDrawHolder(component.getInstance(), this);
            holderRef = new WeakReference<>(holder);
            return holder;
        }
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes this canvas's id from the instance's resource table before local resources are
        // freed.
        if (component != null) {
            QASDKInstance instance = component.getInstance();
            if (instance instanceof FastSDKInstance && component instanceof com.huawei.fastapp.api.component.Canvas) {
                ComponentTable componentTable = ((FastSDKInstance) instance).getResourceHolder();
                if (componentTable != null) {
                    componentTable.remove(((com.huawei.fastapp.api.component.Canvas) component).getCanvasId());
                }
            }
        }
        releaseCache();
        if (holderRef != null) {
            CanvasDrawHolder holder = holderRef.get();
            if (holder != null) {
                holder.recycleBitmaps();
            }
            // Cleared so that the next draw after reattaching builds a new holder.
            holderRef = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Detection relies only on the canvas class's simple name containing "PdfCanvas".
        String canvasName = canvas.getClass().getSimpleName();

        if (canvasName.contains("PdfCanvas")) {
            drawPdf(canvas);
        } else {
            drawCommands(canvas);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchReturn;
        // A listener that consumes the event skips the view's default handling, but the gesture
        // listener still receives it and its result is ORed in.
        if (touchListener != null && touchListener.onTouch(this, event)) {
            touchReturn = true;
        } else {
            touchReturn = super.onTouchEvent(event);
        }

        if (gesture != null) {
            touchReturn |= gesture.onTouch(event);
        }
        return touchReturn;
    }

    /**
     * 设置canvasview touch事件监听
     *
     * @param listener
     */
    public void setCanvasTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener gesture) {
        this.gesture = gesture;
    }
}
