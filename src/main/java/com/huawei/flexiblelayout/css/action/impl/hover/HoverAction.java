/*
 * Applies ":hover" style to any view through its hover listener. Entering or moving within the
 * view activates and applies the style, and every other hover action deactivates and restores it.
 */
package com.huawei.flexiblelayout.css.action.impl.hover;

import android.view.MotionEvent;
import android.view.View;

import com.tortetia.litegames.CssAction;

/**
 * Handles ":hover" state for views.
 * <br><br>
 * 处理View的":hover"状态
 */
public class HoverAction extends CssAction {
    @Override
    public boolean isSupported(View view) {
        return true;
    }

    @Override
    protected void setup() {
        if (!isSupported(targetView)) {
            return;
        }
        targetView.setOnHoverListener(this::onHover);
    }

    /**
     * 判断悬浮事件，并处理
     * @param view 本身view
     * @param event 悬浮事件
     * @return 是否拦截事件
     */
    private boolean onHover(View view, MotionEvent event) {
        // Both enter and move apply the style, so it is applied again on each hover move while the
        // pointer stays over the view.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            activate();
            applyStyle();
        } else {
            deactivate();
            restoreStyle();
        }
        // Returning false leaves the hover event unconsumed for other handling.
        return false;
    }
}
