package com.tortetia.litegames;

import android.view.View;
import com.huawei.flexiblelayout.css.CSSRule;

/**
 * Pairs a view with its CSSRule, and both are assigned only in the constructor.
 */
public class ViewBinder {

    private CSSRule presenter;
    private View view;

    public ViewBinder(View view, CSSRule presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
