/*
 * Lets a single child draw decorations outside its own bounds. It turns off child and padding
 * clipping on itself, and on its direct parent once attached. After each child draws, a child that
 * implements ChildOverlay gets a second drawOverlay pass whose coordinates start at that child's
 * top-left corner.
 */
package com.huawei.uikit.hwcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 提供外部装饰图的控件<br>
 * 可利用此空间完成部分装饰图超出控件本身的绘制
 */
public class HwOutLineLayout extends FrameLayout {
    public HwOutLineLayout(@NonNull Context context) {
        this(context, null);
    }

    public HwOutLineLayout(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HwOutLineLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet);
        // Turned off here so content drawn past this layout's edges is not cut off.
        disableClipping();
    }

    private void disableClipping() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Only the direct parent is changed, so clipping by any ancestor above it still applies.
     */
    private void disableParentClipping(ViewParent viewParent) {
        if (viewParent == null) {
            return;
        }
        if (viewParent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Keeps at most one child: once a child exists, every later add is ignored without any
        // error.
        if (getChildCount() > 0) {
            return;
        }
        super.addView(child, index, params);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long tDrawingTime) {
        if ((canvas == null) || (child == null)) {
            return false;
        }
        // The overlay is drawn after the child's normal pass, so it paints on top of that child's
        // content.
        boolean result = super.drawChild(canvas, child, tDrawingTime);
        if (child instanceof ChildOverlay) {
            canvas.save();
            // Shifts the origin to the child's top-left corner so drawOverlay can use the child's
            // own coordinates; save/restore undo the shift for the siblings drawn next.
            canvas.translate(child.getLeft(), child.getTop());
            ((ChildOverlay) child).drawOverlay(canvas);
            canvas.restore();
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // The parent is only known once attached, so this cannot be done in the constructor.
        disableParentClipping(parent);
    }

    /**
     * 在不改变其余子视图显示的情况下，绘制子控件操作的接口
     */
    public interface ChildOverlay {
        /**
         * The ChildOverlay should draw its content here.
         *
         * @param c The Canvas to which the View is rendered
         */
        void drawOverlay(Canvas c);
    }
}
