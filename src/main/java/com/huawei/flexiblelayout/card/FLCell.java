package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.Visitor;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * Base for anything placed in a layout. It holds the root view set during build and the parent
 * link.
 */
public abstract class FLCell<T> {
    private View mRootView;
    private FLParent mParent;

    public View getRootView() {
        return mRootView;
    }

    protected void setRootView(View view) {
        mRootView = view;
    }

    protected abstract void bind(FLContext flContext, FLCardDataGroup source, T data);

    protected abstract View build(FLContext flContext, T data, ViewGroup parent);

    public abstract T getData();

    /**
     * By default a cell reports itself to the visitor as a card.
     */
    public void visit(@NonNull Visitor visitor) {
        visitor.onVisitCard(this);
    }

    public FLParent getParent() {
        return mParent;
    }

    /**
     * Package-private, so only classes in this package assign the parent.
     */
    void setParent(FLParent parent) {
        mParent = parent;
    }

    protected abstract void setVisibility(int visibility);
}
