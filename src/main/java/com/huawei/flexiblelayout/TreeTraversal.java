package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Traverse the tree.
 */
public class TreeTraversal {
    public enum TraversalOrder {
        dfs,
        bfs
    }

    /**
     * Callback invoked for each visited node.
     *
     * @param <E> tree node type
     */
    public interface TreeVisitor<E> {
        /**
         * Visit a node.
         *
         * @param node the node being visited
         */
        void visit(@NonNull E node);
    }

    @NonNull
    private final TraversalOrder traversalOrder;

    /**
     * Breadth-first is the default order.
     */
    public TreeTraversal() {
        this(TraversalOrder.bfs);
    }

    public TreeTraversal(@NonNull TraversalOrder traversalOrder) {
        this.traversalOrder = traversalOrder;
    }

    private <E extends TreeNode<?>> void traverseBfs(
            @NonNull E node,
            @NonNull TreeTraversal.TreeVisitor<E> visitor) {
        // Nodes are visited level by level, with siblings in getChildren order.
        Queue<E> queue = new LinkedList<>();
        queue.offer(node);

        while (!queue.isEmpty()) {
            node = queue.poll();
            visitor.visit(node);

            for (TreeNode child : node.getChildren()) {
                queue.offer((E) child);
            }
        }
    }

    /**
     * Recursive pre-order: a node is visited before its children, and stack depth grows with tree
     * depth.
     */
    private <E extends TreeNode<?>> void traverseDfs(
            @NonNull E node,
            @NonNull TreeTraversal.TreeVisitor<E> visitor) {
        visitor.visit(node);
        for (TreeNode child : node.getChildren()) {
            traverseDfs((E) child, visitor);
        }
    }

    /**
     * Traverse the tree using the visitor.
     *
     * @param node    the node to start traversal.
     * @param visitor {@link TreeTraversal.TreeVisitor} instance
     * @param <E>     tree node type
     */
    public <E extends TreeNode<?>> void traverse(
            @NonNull E node, @NonNull TreeTraversal.TreeVisitor<E> visitor) {
        // Any order other than dfs falls back to breadth-first.
        switch (traversalOrder) {
            case dfs:
                traverseDfs(node, visitor);
                break;
            default:
                traverseBfs(node, visitor);
                break;
        }
    }
}
