/*
 * Data-binding base that holds three view references, a root view, a content LinearLayout and a
 * footer view, set once by the constructor.
 */
package com.tortetia.litegames;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindingBase extends ViewDataBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View footerView;

    protected ActivityBindingBase(Object obj, View view, int localFieldCount, View rootView, LinearLayout contentLayout,
        View footerView) {
        // The parent must be initialised with the binding data before the view fields are
        // assigned.
        super(obj, view, localFieldCount);
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.footerView = footerView;
    }
}
