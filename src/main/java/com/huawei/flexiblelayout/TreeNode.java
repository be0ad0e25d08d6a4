package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Tree node.
 *
 * @param <T> type of the value of the tree node.
 */
public interface TreeNode<T> {
    /**
     * Get the stored value.
     *
     * @return the stored value
     */
    @NonNull
    T get();

    /**
     * Get the children of current node.
     *
     * @return the children
     */
    @NonNull
    List<? extends TreeNode<T>> getChildren();

    /**
     * Get the parent of current node.
     *
     * @return the parent node
     */
    @Nullable
    TreeNode<T> getParent();
}
