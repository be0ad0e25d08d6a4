/*
 * Abstract data-binding class for a page laid out as a header view, a content LinearLayout and a
 * footer view, with each part exposed as a final field.
 */
package com.tortetia.litegames;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentPageBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View footerView;

    @NonNull
    public final View headerView;

    /**
     * Hands the binding component, root view and local field count to ViewDataBinding, then keeps
     * the three child views exactly as passed.
     */
    protected ContentPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View headerView, LinearLayout contentLayout, View footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.contentLayout = contentLayout;
        this.footerView = footerView;
    }
}
