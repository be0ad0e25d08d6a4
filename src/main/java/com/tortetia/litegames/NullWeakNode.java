/*
 * Wraps a layout node as a typeless "null" node whose only child is the wrapped node, held weakly
 * so the wrapper never keeps it alive. getInstance hands out one shared wrapper per wrapped node
 * from a WeakHashMap; every other accessor returns null or the fixed type.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Represents {@link LayoutNode2} that wraps weak reference to layout node, just like java.lang.ref.WeakReference
 */
class NullWeakNode<T> implements LayoutNode2<T> {
    /**
     * Each value holds only a weak reference to its key, so an entry can be dropped once its
     * wrapped node is collected.
     */
    private static final Map<LayoutNode2<?>, NullWeakNode<?>> instances = new WeakHashMap<LayoutNode2<?>, NullWeakNode<?>>();

    @NonNull
    private final WeakReference<LayoutNode2<T>> wrappedRef;

    private NullWeakNode(@NonNull LayoutNode2<T> wrapped) {
        wrappedRef = new WeakReference<LayoutNode2<T>>(wrapped);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    static <T> NullWeakNode<T> getInstance(@NonNull LayoutNode2<T> wrapped) {
        NullWeakNode<T> instance = (NullWeakNode<T>) instances.get(wrapped);
        if (instance == null) {
            instance = new NullWeakNode<T>(wrapped);
            instances.put(wrapped, instance);
        }
        return instance;
    }

    @NonNull
    @Override
    public List<LayoutNode2<T>> getChildren() {
        // After the wrapped node is collected, the list still has one element, and that element is
        // null.
        return Collections.singletonList(wrappedRef.get());
    }

    @NonNull
    @Override
    public String getType() {
        return "null";
    }

    @Nullable
    @Override
    public Object getAttribute(@NonNull String name) {
        return null;
    }

    @NonNull
    @Override
    public T get() {
        return null;
    }

    @Nullable
    @Override
    public LayoutNode2<T> getParent() {
        return null;
    }
}
