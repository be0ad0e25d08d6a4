package com.huawei.flexiblelayout.css.action.impl.focus.within;

import android.view.View;

/**
 * The focus-within action bound to one view, kept as that view's tag. Every action created for the
 * view goes through it, so the view's state is switched once, by the action bound first.
 */
class FocusWithInTag {
    private final FocusWithInAction action;

    /**
     * The tag is stored on the view itself, so it keeps only the action.
     */
    FocusWithInTag(View view, FocusWithInAction action) {
        this.action = action;
    }

    FocusWithInAction getAction() {
        return action;
    }

    /**
     * The view, or a view inside it, took the focus.
     */
    void activate() {
        action.unbindBase();
    }

    /**
     * The focus left the view and everything inside it.
     */
    void deactivate() {
        action.resetBase();
    }
}
