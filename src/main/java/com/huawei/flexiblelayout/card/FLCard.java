/*
 * Base for cards bound to CardData. build creates the root view through the subclass, stores it
 * and applies CSS. bind wires click handling, lets the subclass fill in data, marks the card bound
 * and tells the element watcher. bindEnvironment undoes this in reverse order, and build must
 * precede bind because click binding uses the stored root view.
 */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.ElementUpdateListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.action.BaseAction;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;
import com.tortetia.litegames.ViewStyleBinder;

/**
 * Basic class provide common method for card.
 */
public abstract class FLCard<T extends CardData> extends FLCell<T> {
    private T mData;

    private void renderCss(View view, CardData data) {
        CSSRule cssRule = data.getCssRule();
        CSSLink cssLink = CSSLinkManager.getInstance().findCssLink(data);
        // With neither an inline rule nor a linked stylesheet there is nothing to apply, so no
        // binder is created.
        if (cssRule == null && cssLink == null) {
            return;
        }
        ViewStyleBinder.bind(view, cssRule).cssLink(cssLink).resolveAndRender();
    }

    protected void setClickAction(FLContext flContext) {
        BaseAction.bindTo(flContext, getRootView(), this);
    }

    protected abstract void setData(FLContext flContext, FLCardDataGroup source, T data);

    @Override
    public final void bind(FLContext flContext, FLCardDataGroup source, T data) {
        // Stored first so that getData and getType already return the new data inside the delegate
        // and subclass callbacks.
        mData = data;
        if (flContext.getFLayout().getLayoutDelegate() != null) {
            flContext.getFLayout().getLayoutDelegate().onCardBind(flContext, this, data);
        }
        setClickAction(flContext);
        setData(flContext, source, data);
        // Marked bound only after setData has finished.
        setBound(true);
        // Runs after setBound, so ready listeners have fired before the watcher learns of the new
        // data.
        notifyElement(flContext, data);
    }

    /**
     * Tells the element watcher which data the card now shows; null when it shows none.
     */
    private void notifyElement(FLContext flContext, T data) {
        ElementUpdateListener watcher = flContext.getService(ElementUpdateListener.class);
        if (watcher != null) {
            watcher.onUpdate(flContext, this, data);
        }
    }

    /**
     * Called when the card is released from its data, before it is marked unbound. Subclasses
     * drop here what they registered while bound.
     */
    protected void onUnbind(FLContext flContext) {
    }

    @Override
    public void bindEnvironment(FLContext flContext) {
        // onUnbind runs while the card still counts as bound; ready listeners added after this
        // point wait for the next bind.
        onUnbind(flContext);
        super.bindEnvironment(flContext);
        notifyElement(flContext, null);
    }

    protected abstract View build(FLContext flContext, ViewGroup parent);

    @Override
    public final View build(FLContext flContext, T data, ViewGroup parent) {
        View rootView = build(flContext, parent);
        // The root view is stored before CSS is rendered, so later steps can read it through
        // getRootView.
        setRootView(rootView);
        renderCss(rootView, data);
        return rootView;
    }

    @Override
    public T getData() {
        return mData;
    }
}
