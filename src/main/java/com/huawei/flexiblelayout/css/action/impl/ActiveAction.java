/*
 * Shows a rule's ":active" style on a clickable view while it is pressed, driven by its touch
 * listener. A down event activates and applies the style and records where the touch started. A
 * move that strays too far cancels the press and re-renders the base rule. Any other action
 * deactivates and restores the style. The cancelled flag is shared by the move and deactivate
 * paths, so the style is restored only once per press. prepare walks up the ancestor views and
 * adds linked actions for wrappers that carry their own ":active" value or a matching rule in the
 * parent rule's resource node.
 */
package com.huawei.flexiblelayout.css.action.impl;

import android.view.MotionEvent;
import android.view.View;
import com.huawei.flexiblelayout.css.CSSRule;

import com.huawei.flexiblelayout.css.action.value.ActionValue;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.CssAction;
import com.huawei.appgallery.foundation.ui.css.CSSSelectorMarker;
import com.tortetia.litegames.NameRef;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.ViewStyleBinder;
import com.tortetia.litegames.ViewTags;

/**
 * Handles ":active" state for views.
 * <br><br>
 * 处理View的":active"状态
 */
public class ActiveAction extends CssAction {
    /**
     * X of the last touch-down, truncated to int, used as the origin for the move-distance check.
     */
    private int startX;
    private int startY;
    /**
     * True once the press is cancelled by moving away or by deactivation; reset to false only by
     * activate.
     */
    private boolean cancelled;

    @Override
    protected void setup() {
        if (!isSupported(targetView)) {
            return;
        }
        targetView.setOnTouchListener(this::onTouch);
    }

    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handleMove(event);
        } else {
            // ACTION_UP, ACTION_CANCEL and every other action all end the active state.
            deactivate();
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }

    private void handleDown(MotionEvent event) {
        // Without a style there is nothing to show, so the press is neither activated nor
        // recorded.
        if (rule.getStyle() == null) {
            return;
        }
        // The overridden activate also clears cancelled, so each new press starts uncancelled.
        activate();
        applyStyle();
        startX = (int)event.getX();
        startY = (int)event.getY();
    }

    private void handleMove(MotionEvent event) {
        // Once cancelled, further moves in the same press are ignored until the next down.
        if (cancelled) {
            return;
        }

        int currX = (int)event.getX();
        int currY = (int)event.getY();
        // moving too far away from the touch-down point cancels the active state
        if (exceedsThreshold(startX, currX) || exceedsThreshold(startY, currY)) {
            cancelled = true;
            clearStyle(targetView);
            // Clears the pressed style, then resolves and renders the base rule so the view
            // returns to its normal look.
            ViewStyleBinder.bind(targetView, rule.getBaseRule()).resolveAndRender();
            restoreStyle();
        }
    }

    /**
     * For example, a down at x=100 and a move to x=450 gives 350 > 300 and cancels; a move to
     * x=400 gives exactly 300 and does not.
     */
    private boolean exceedsThreshold(int start, int curr) {
        return Math.abs(curr - start) > 300;
    }

    @Override
    protected void activate() {
        super.activate();
        cancelled = false;
    }

    @Override
    protected void prepare(View view) {
        super.prepare(view);
        // The base preparation always runs, but wrapper handling applies only to clickable
        // targets.
        if (!isSupported(view)) {
            return;
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 进行wrapper内的逻辑处理
        ResourceNode parentNode = null;
        CSSRule parent = rule.getParent();
        if (parent != null) {
            parentNode = parent.getResourceNode();
        }
        // Climbs parent by parent until it reaches a parent that is not a View, such as the top of
        // the hierarchy.
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            ActionValue activeValue = getActiveValue(view);
            if (activeValue != null) {
                // 如果 Wrapper 中带有 active 选择器的 rule 则走 wrapper 中的规则
                applyValue(view, activeValue);
            } else if (parentNode != null) {
                // 否则按 Wrapper 的样式类名从父节点中查找对应的 rule
                applyRule(view, parentNode);
            }
        }
        ////////////////////////////////////////////////////////////////////////////////////////////
    }

    /**
     * createAction can be overridden by subclasses, and the new action is kept in linkedActions
     * alongside this one.
     */
    private void applyValue(View view, ActionValue activeValue) {
        CssAction action = createAction(getPseudoClass(), view);
        action.init(view, activeValue);
        linkedActions.add(action);
    }

    /**
     * Returns null when the view has no "_cssrule_tag_" tag or when that tag is not a CSSRule.
     */
    private ActionValue getActiveValue(View view) {
        Object tag = ViewTags.getTag(view, "_cssrule_tag_", Object.class);
        if (tag instanceof CSSRule) {
            return (ActionValue) ((CSSRule) tag).getPseudoValue(getPseudoClass());
        }
        return null;
    }

    private void applyRule(View view, ResourceNode parentNode) {
        String className = CSSSelectorMarker.get(view);
        // Skips ancestors with no selector class name, and skips clickable ancestors.
        if (className == null || isSupported(view)) {
            return;
        }
        NameRef nameRef = NameRef.of(className);
        CSSRule rule = nameRef.resolve(parentNode);
        if (rule == null) {
            return;
        }
        CSSValue activeValue = rule.getPseudoValue(getPseudoClass());
        if (activeValue == null) {
            return;
        }
        CssAction action = createAction(getPseudoClass(), view);
        action.init(view, activeValue);
        linkedActions.add(action);
    }

    @Override
    protected void deactivate() {
        // After a move-cancel, the later ACTION_UP returns here, so the style is not restored a
        // second time.
        if (cancelled) {
            return;
        }
        cancelled = true;
        super.deactivate();
        restoreStyle();
    }

    @Override
    public boolean isSupported(View view) {
        return view.isClickable();
    }

    /**
     * The pseudo-class used for the rule lookups and for creating linked actions.
     */
    protected String getPseudoClass() {
        return ":active";
    }
}
