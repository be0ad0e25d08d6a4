package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Finder for a uri that names no valid finder: it matches no node.
 */
public class NullFinder implements ItemResolver {
    @Override
    @NonNull
    public <T> List<LayoutNode<T>> resolveAll(@NonNull LayoutNode<T> node) {
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public <T> LayoutNode<T> resolveFirst(@NonNull LayoutNode<T> node) {
        return null;
    }
}
