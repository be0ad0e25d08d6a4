/*
 * Applies a stored CSS rule to an Android view: the selector string is resolved against the
 * current CSS link, and any matching rule is bound to the view and rendered.
 */
package com.huawei.qcardsupport.qcard.impl;

import android.view.View;

import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.CSSSelector;
import com.huawei.quickcard.elexecutor.ICSSRender;
import com.tortetia.litegames.ViewStyleBinder;

public class QCSSRender implements ICSSRender {
    private CSSLink mCssLink;

    @Override
    public void render(View view, String selector) {
        // The rule is looked up in whatever link was set most recently, so a later setLink changes
        // what the next render call applies.
        CSSRule rule = CSSSelector.build(selector).getRule(mCssLink);
        // When the selector matches no rule, the view is left unchanged.
        if (rule != null) {
            ViewStyleBinder.bind(view, rule).resolveAndRender();
        }
    }

    void setLink(CSSLink link) {
        mCssLink = link;
    }
}
