/*
 * Applies ":focus-within" style while the target view or any of its descendants holds focus. setup
 * binds this action to the view in FocusWithInRegistry and keeps a global focus listener on the
 * view tree only while the view is attached. activate and deactivate go through the registry's
 * entry for the view instead of the base class. unbindBase and resetBase expose the base-class
 * behaviour.
 */
package com.huawei.flexiblelayout.css.action.impl.focus.within;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tortetia.litegames.CssAction;

/**
 * Handles ":focus-within" pseudo-class style for views.
 * <br><br>
 * 处理View的":focus-within"伪类样式
 */
public class FocusWithInAction extends CssAction {
    private GlobalFocusListener listener;

    @Override
    protected void setup() {
        FocusWithInRegistry.instance().bind(targetView, this);
        // The attach callback fires only on later attaches, so an already attached view needs the
        // listener now.
        if (targetView.isAttachedToWindow()) {
            attachListener();
        }
        targetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachListener();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachListener();
            }
        });
    }

    private class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // findFocus on the target returns the focused view within its subtree, itself
            // included, or null. Every focus change in the window therefore either applies or
            // restores the style.
            if (newFocus == FocusWithInAction.this.targetView || targetView.findFocus() != null) {
                onFocusGained();
            } else {
                onFocusLost();
            }
        }
    }

    private void onFocusLost() {
        deactivate();
        restoreStyle();
    }

    private void onFocusGained() {
        activate();
        applyStyle();
    }

    private void attachListener() {
        // The null check prevents double registration when setup attached the listener and an
        // attach callback follows.
        if (listener == null) {
            listener = new GlobalFocusListener();
            targetView.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
        }
    }

    private void detachListener() {
        if (listener != null) {
            targetView.getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
            // Clearing the field lets the next attach register a fresh listener.
            listener = null;
        }
    }

    @Override
    protected void activate() {
        FocusWithInRegistry.instance().unbind(targetView);
    }

    void unbindBase() {
        super.activate();
    }

    @Override
    protected CssAction createAction(String pseudoClass, View target) {
        // Reuses the action already bound to the target in the registry, and creates a new one
        // only when none is bound.
        CssAction action = FocusWithInRegistry.instance().findAction(target);
        if (action == null) {
            action = super.createAction(pseudoClass, target);
        }
        return action;
    }

    @Override
    protected void deactivate() {
        FocusWithInRegistry.instance().resetView(targetView);
    }

    void resetBase() {
        super.deactivate();
    }

    @Override
    public boolean isSupported(View view) {
        return true;
    }
}
