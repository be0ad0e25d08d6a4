package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;

/**
 * The steps that turn one set of layout nodes into another. Each step keeps the sets' first-seen
 * order; a mapper, a selector, an expander and a filter differ only in what they are meant to do
 * with the input set.
 */
public interface ViewTreeTransformer {
    /**
     * Maps every node of the set to related nodes (parents, children, roots...).
     */
    interface NodeSetMapper {
        @NonNull
        <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> nodes);
    }

    /**
     * Picks some nodes of the set by their place in it.
     */
    interface NodeSetSelector {
        @NonNull
        <T> LinkedHashSet<LayoutNode2<T>> select(@NonNull LinkedHashSet<LayoutNode2<T>> nodes);
    }

    /**
     * Widens the set with further nodes reached from it.
     */
    interface NodeSetExpander {
        @NonNull
        <T> LinkedHashSet<LayoutNode2<T>> expand(@NonNull LinkedHashSet<LayoutNode2<T>> nodes);
    }

    /**
     * Keeps the nodes of the set that match a condition.
     */
    interface NodeSetFilter {
        @NonNull
        <T> LinkedHashSet<LayoutNode2<T>> filter(@NonNull LinkedHashSet<LayoutNode2<T>> nodes);
    }
}
