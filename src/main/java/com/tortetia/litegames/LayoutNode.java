/*
 * Abstract tree node wrapping layout data, with parent, children and controller supplied by
 * subclasses and lookups delegated to an ItemResolver. Callers register ready callbacks through
 * onReady; a callback runs at once if the node is already ready, otherwise it waits until a
 * subclass calls setReady(true).
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ElementManager;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

import java.util.ArrayList;
import java.util.List;

public abstract class LayoutNode<T> {

    public interface OnReadyCallback<T> {
        void onReady(LayoutNode<T> node);
    }

    private boolean ready = false;

    private final List<OnReadyCallback<T>> readyCallbacks = new ArrayList<>();

    protected final T data;

    public LayoutNode(@NonNull T data) {
        this.data = data;
    }

    @NonNull
    public static LayoutNode<CardData> of(@NonNull FLCell<?> view) {
        return ElementManager.getInstance().getElement(view);
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            // The loop runs over a copy, and because ready is already true, a callback registered
            // from inside another callback runs immediately instead of joining the list.
            for (OnReadyCallback<T> callback : new ArrayList<>(readyCallbacks)) {
                callback.onReady(this);
            }
        }
        // Pending callbacks are discarded even on setReady(false), so callbacks queued before that
        // call never run.
        readyCallbacks.clear();
    }

    /**
     * Get the layout data.
     */
    @NonNull
    public T getData() {
        return data;
    }

    public abstract LayoutNode<T> getParent();

    public abstract List<LayoutNode<T>> getChildren();

    @Nullable
    public abstract <CTRL> CTRL getController();

    public void onReady(OnReadyCallback<T> callback) {
        if (ready) {
            callback.onReady(this);
        } else {
            readyCallbacks.add(callback);
        }
    }

    @Nullable
    public LayoutNode<T> find(@NonNull ItemResolver resolver) {
        return resolver.resolveFirst(this);
    }

    @NonNull
    public List<LayoutNode<T>> findAll(@NonNull ItemResolver resolver) {
        return resolver.resolveAll(this);
    }

}
