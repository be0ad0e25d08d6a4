package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.action.BaseAction;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.CSSView;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;

/**
 * Basic class provide common method for card.
 */
public abstract class FLCard<T extends FLCardData> extends FLCell<T> {
    private T mData;

    private void renderCss(View view, FLCardData data) {
        CSSRule cssRule = data.getCssRule();
        CSSLink cssLink = CSSLinkManager.getInstance().findCssLink(data);
        // Rendering is skipped when neither an inline rule nor a linked stylesheet applies.
        if (cssRule == null && cssLink == null) {
            return;
        }
        CSSView.wrap(view, cssRule).cssLink(cssLink).render();
    }

    protected void setClickAction(FLContext flContext) {
        BaseAction.bindTo(flContext, getRootView(), this);
    }

    protected abstract void setData(FLContext flContext, FLCardDataGroup source, T data);

    @Override
    protected void setVisibility(int visibility) {
        // Before build sets a root view, visibility changes are ignored.
        if (getRootView() != null) {
            getRootView().setVisibility(visibility);
        }
    }

    @Override
    public final void bind(FLContext flContext, FLCardDataGroup source, T data) {
        // Data is stored first, so getData returns the new data inside the delegate callback and
        // setData. The delegate runs before the click action and setData.
        mData = data;
        if (flContext.getFLayout().getLayoutDelegate() != null) {
            flContext.getFLayout().getLayoutDelegate().onCardBind(flContext, this, data);
        }
        setClickAction(flContext);
        setData(flContext, source, data);
    }

    protected abstract View build(FLContext flContext, ViewGroup parent);

    @Override
    protected final View build(FLContext flContext, T data, ViewGroup parent) {
        // The view from the subclass becomes the root view before CSS is applied to it.
        View rootView = build(flContext, parent);
        setRootView(rootView);
        renderCss(rootView, data);
        return rootView;
    }

    @Override
    public T getData() {
        return mData;
    }
}
