package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Resolves the {@link LayoutNode}s associated with a given node.
 */
public interface ItemResolver {
    /**
     * Resolve all layout nodes associated with the <code>node</code>
     *
     * @param node node to resolve
     * @param <T> type of the data object of the node
     * @return list of associated layout nodes
     */
    @NonNull
    <T> List<LayoutNode<T>> resolveAll(@NonNull LayoutNode<T> node);

    /**
     * Resolve the first layout node associated with the <code>node</code>
     *
     * @param node node to resolve
     * @param <T> type of the data object of the node
     * @return first associated layout node, or null
     */
    @Nullable
    <T> LayoutNode<T> resolveFirst(@NonNull LayoutNode<T> node);
}
