/*
 * Wraps one CanvasView so that it fills a FrameLayout. Gesture, click and touch listeners set on
 * this holder are passed to that child. If setCanvasView has not been called yet, they are
 * dropped, so the child must be attached first.
 */
package com.huawei.fastapp.api.view.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

public class CanvasViewHolder extends FrameLayout implements ComponentHost, GestureHost {

    public QAComponent component = null;
    private CanvasView canvasView;

    public CanvasViewHolder(Context context) {
        super(context);
        setWillNotDraw(false);
        setChildrenDrawingCacheEnabled(false);
        setChildrenDrawnWithCacheEnabled(false);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A child with no size yet gets a layout request, but is still drawn in this pass.
        if(child.getWidth() <= 0 || child.getHeight() <= 0){
            child.requestLayout();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public GestureListener getGesture() {
        // The gesture lives on the child; without one this returns null.
        return canvasView != null ? canvasView.getGesture() : null;
    }

    public void setCanvasView(CanvasView canvasView) {
        // Any earlier child is removed first, so there is at most one child; passing null leaves
        // the holder empty.
        removeAllViews();
        if(canvasView != null){
            addView(canvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        this.canvasView = canvasView;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener gesture) {
        if(canvasView != null){
            canvasView.setGesture(gesture);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if(canvasView != null){
            canvasView.setOnClickListener(l);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if(canvasView != null){
            canvasView.setOnTouchListener(l);
        }
    }

}
