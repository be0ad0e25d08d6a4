/*
 * Holds a View and a CSSRule and applies the rule by wrapping a view in CSSView and rendering it.
 */
package com.huawei.appgallery.foundation.ui.css;

import android.view.View;

public class CSSViewProxy {
    private CSSRule rule;
    private View view;

    public CSSViewProxy(View view, CSSRule rule) {
        this.view = view;
        this.rule = rule;
    }

    public CSSRule getRule() {
        return this.rule;
    }

    public View getView() {
        return this.view;
    }

    public CSSViewProxy render() {
        return render(this.view);
    }

    /**
     * Renders the given view, which may differ from the stored one. The stored view stays
     * unchanged, and this proxy is returned for chaining.
     */
    public CSSViewProxy render(View view) {
        CSSView.wrap(view, this.rule).render(false);
        return this;
    }
}
