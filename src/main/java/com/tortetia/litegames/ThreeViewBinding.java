/*
 * Data-binding base that exposes three views of a layout (header, content LinearLayout and footer)
 * as public final fields.
 */
package com.tortetia.litegames;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeViewBinding extends ViewDataBinding {
    @NonNull
    public final View headerView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View footerView;

    /**
     * Passes the binding arguments to ViewDataBinding and stores the three views exactly as given.
     */
    protected ThreeViewBinding(Object obj, View view, int i, View view2, LinearLayout linearLayout, View view3) {
        super(obj, view, i);
        this.headerView = view2;
        this.contentLayout = linearLayout;
        this.footerView = view3;
    }
}
