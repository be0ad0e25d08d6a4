package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for anything placed in a layout. It holds the root view set during build and the parent
 * link.
 */
public abstract class FLCell<T> implements FLParent {
    /**
     * Told once the cell is bound to its data.
     */
    public interface OnReadyListener {
        void onReady(FLCell<?> cell);
    }

    private View mRootView;
    private FLParent mParent;
    private boolean mBound;
    private final List<OnReadyListener> mReadyListeners = new ArrayList<>();

    public View getRootView() {
        return mRootView;
    }

    protected void setRootView(View view) {
        mRootView = view;
    }

    public abstract void bind(FLContext flContext, FLCardDataGroup source, T data);

    public abstract View build(FLContext flContext, T data, ViewGroup parent);

    public abstract T getData();

    /**
     * The type of the data this cell shows.
     */
    public String getType() {
        T data = getData();
        return data instanceof CardData ? ((CardData) data).getType() : null;
    }

    /**
     * By default a cell reports itself to the visitor as a card. Returns false when the visitor
     * wants the walk to stop.
     */
    public boolean visit(@NonNull CardVisitor visitor) {
        return visitor.visitCard(this);
    }

    @Override
    public FLParent getParent() {
        return mParent;
    }

    public void setParent(FLParent parent) {
        mParent = parent;
    }

    /**
     * Binding the cell runs the listeners waiting for it, each once, in the order they were added.
     */
    protected void setBound(boolean bound) {
        mBound = bound;
        if (bound && !mReadyListeners.isEmpty()) {
            List<OnReadyListener> listeners = new ArrayList<>(mReadyListeners);
            mReadyListeners.clear();
            for (OnReadyListener listener : listeners) {
                listener.onReady(this);
            }
        }
    }

    /**
     * Runs the listener at once when the cell is bound, otherwise when it is next bound.
     */
    public void addOnReadyListener(@NonNull OnReadyListener listener) {
        if (mBound) {
            listener.onReady(this);
        } else {
            mReadyListeners.add(listener);
        }
    }

    /**
     * Releases the cell from the data it was bound to, once its holder is recycled.
     */
    public void bindEnvironment(FLContext flContext) {
        setBound(false);
    }

    /**
     * Before build sets a root view, visibility changes are ignored.
     */
    public void setVisibility(int visibility) {
        if (getRootView() != null) {
            getRootView().setVisibility(visibility);
        }
    }
}
