/*
 * Maps each node in the input set to the topmost ancestor reached by following parent links, and
 * collects these in a LinkedHashSet, so results keep first-appearance order and nodes that share a
 * root give that root once.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.LayoutNode2;
import com.tortetia.litegames.ViewTreeTransformer;

import java.util.LinkedHashSet;

/**
 * {@link ViewTreeTransformer.NodeSetMapper} implementation that maps a node set to
 * the root nodes (nodes without a parent) of its nodes.
 */
public class ChildlessRootSelector implements ViewTreeTransformer.NodeSetMapper {
    public static final ChildlessRootSelector INSTANCE = new ChildlessRootSelector();

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> input) {
        LinkedHashSet<LayoutNode2<T>> roots = new LinkedHashSet<>();

        for (LayoutNode2<T> node : input) {
            LayoutNode2<T> currentNode = node;
            LayoutNode2<T> root = null;
            // The loop stops when getParent returns null, so root ends on the last non-null node;
            // a node with no parent maps to itself.
            while (currentNode != null) {
                root = currentNode;
                currentNode = currentNode.getParent();
            }
            roots.add(root);
        }

        return roots;
    }
}
