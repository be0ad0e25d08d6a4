/*
 * An abstract base that holds a CSS style sheet set by callers. Its listener and reset methods do
 * nothing here, so subclasses must override them to act.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;

public abstract class CommentProvider {

    private CSSStyleSheet cssSheet;

    public void setCssSheet(CSSStyleSheet cssSheet) {
        this.cssSheet = cssSheet;
    }

    public CSSStyleSheet getCssSheet() {
        return cssSheet;
    }

    public void setOnDataListener(OnDataListener listener) {
    }

    public void reset() {
    }

    public interface DetailProviderCache {
        CommentProvider getProvider();
    }

    public interface OnDataListener {
        void onDataUpdated();
    }
}
