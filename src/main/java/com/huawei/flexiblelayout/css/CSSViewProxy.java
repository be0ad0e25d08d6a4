/*
 * Pairs a view with a CSSRule and applies the rule through ViewStyleBinder.
 */
package com.huawei.flexiblelayout.css;

import android.view.View;

import com.tortetia.litegames.ViewStyleBinder;

public class CSSViewProxy {

    private View view;
    private CSSRule rule;

    public CSSViewProxy(View view, CSSRule rule) {
        this.view = view;
        this.rule = rule;
    }

    public CSSRule getRule() {
        return rule;
    }

    public View getView() {
        return view;
    }

    /**
     * Styles the given view, not the stored one, and returns this for chaining.
     */
    public CSSViewProxy render(View view) {
        ViewStyleBinder.bind(view, rule).resolveAndRender();
        return this;
    }

    public CSSViewProxy render() {
        return render(this.view);
    }
}
