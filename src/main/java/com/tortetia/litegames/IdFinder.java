/*
 * Finds the layout nodes whose card data id equals a given id, searching the part of the card tree
 * picked by a type key. resolveAll chooses a traversal from a static table, or one over the whole
 * tree when no type is given. It wraps the start node's CardData in a CardDataNode and turns each
 * matching card into an element, in visit order. CardDataNode stores itself as a tag on its card,
 * so wrapping the same card again returns the same object. The sibling and descendant traversals
 * depend on that for their identity checks against the start node.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ElementManager;
import com.huawei.flexiblelayout.TreeNode;
import com.huawei.flexiblelayout.TreeTraversal;
import com.huawei.flexiblelayout.data.CardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Finder which locates the nodes whose card's id matches
 * the specified one.
 *
 */
public class IdFinder implements ItemResolver {

    /**
     * Filled once in the static block and only read afterwards; its keys are the type values
     * accepted, and any other key gives an empty result.
     */
    private static final Map<String, TreeTraversal> TRAVERSALS = new HashMap<>();

    static {
        TRAVERSALS.put("ancestor", new AncestorTraversal(false));
        TRAVERSALS.put("ancestor-or-self", new AncestorTraversal(true));
        TRAVERSALS.put("descendant", new DescendantTraversal(false));
        TRAVERSALS.put("descendant-or-self", new DescendantTraversal(true));
        TRAVERSALS.put("sibling", new SiblingTraversal(false));
        TRAVERSALS.put("sibling-or-self", new SiblingTraversal(true));
        TRAVERSALS.put("any", new AnyTraversal());
    }

    @Nullable
    private final String type;

    @NonNull
    private final String id;

    public IdFinder(@NonNull String id, @Nullable String type) {
        this.id = id;
        this.type = type;
    }

    private void addIfMatched(List<LayoutNode<?>> result, CardDataNode node) {
        // The id field is non-null, so a card whose id is null never matches.
        if (TextUtils.equals(node.get().getId(), id)) {
            result.add(ElementManager.getInstance().getOrCreateElement(node.get()));
        }
    }

    @Override
    @NonNull
    public <T> List<LayoutNode<T>> resolveAll(@NonNull LayoutNode<T> node) {
        TreeTraversal traversal;
        // Both null and "" fall back to a search of the whole tree.
        if (TextUtils.isEmpty(type)) {
            traversal = new AnyTraversal();
        } else {
            traversal = TRAVERSALS.get(type);
        }
        if (traversal == null) {
            Logger4.error("IdFinder", "unsupported param: " + type);
            return Collections.emptyList();
        }

        List<LayoutNode<?>> list = new ArrayList<>();
        // Only card data of type CardData can be wrapped for traversal. Any other data gives an empty
        // list.
        if (node.getData() instanceof CardData) {
            // The visitor adds each match to list as it goes, so the result follows the
            // traversal's visit order.
            traversal.traverse(CardDataNode.of((CardData) node.getData()), visited -> addIfMatched(list, visited));
        } else {
            Logger4.warn("IdFinder", "only support find with type CardData");
        }
        // Elements are collected untyped and then cast to the caller's type parameter without a
        // check.
        return (List<LayoutNode<T>>) (List<?>) list;
    }

    @Nullable
    @Override
    public <T> LayoutNode<T> resolveFirst(@NonNull LayoutNode<T> node) {
        List<LayoutNode<T>> list = resolveAll(node);
        // Which match comes first depends on the traversal; for "ancestor" it is the nearest
        // matching parent.
        return list.isEmpty() ? null : list.get(0);
    }

    private static class CardDataNode implements TreeNode<CardData> {
        @NonNull
        protected final CardData data;

        protected CardDataNode(@NonNull CardData data) {
            this.data = data;
            // Storing the wrapper on the card lets of() return this same object later instead of
            // making a second wrapper.
            data.setTag("CardDataTreeNode", this);
        }

        @NonNull
        public static CardDataNode of(@NonNull CardData data) {
            Object result = data.getTag("CardDataTreeNode");
            if (result instanceof CardDataNode) {
                return (CardDataNode) result;
            } else {
                return new CardDataNode(data);
            }
        }

        @NonNull
        @Override
        public List<TreeNode<CardData>> getChildren() {
            List<TreeNode<CardData>> list = new ArrayList<>();
            Iterator<CardData> iterator = CardDataHelper.iterateChildren(data, true);
            while (iterator.hasNext()) {
                // Each child goes through of(), so it keeps the wrapper already stored on its
                // card.
                list.add(of(iterator.next()));
            }
            return list;
        }

        @NonNull
        @Override
        public CardData get() {
            return data;
        }

        @Nullable
        @Override
        public TreeNode<CardData> getParent() {
            CardData parent = CardDataHelper.findParent(data, true);
            // A card with no parent yields null, which is what stops the upward walks in the
            // traversals.
            return parent != null ? of(parent) : null;
        }
    }

    /**
     * Visit all nodes in the tree.
     */
    private static class AnyTraversal extends TreeTraversal {
        @Override
        public <E extends TreeNode<?>> void traverse(
                @NonNull E root, @NonNull TreeTraversal.TreeVisitor<E> visitor) {
            // Climbs to the topmost ancestor first, so "any" covers the same whole tree whatever
            // node the search starts from.
            E top = root;
            while (top.getParent() != null) {
                top = (E) top.getParent();
            }
            super.traverse(top, visitor);
        }
    }

    /**
     * Traverse from current node to his siblings.
     */
    private static class SiblingTraversal extends TreeTraversal {
        private final boolean includeSelf;

        SiblingTraversal(boolean includeSelf) {
            this.includeSelf = includeSelf;
        }

        @Override
        public <E extends TreeNode<?>> void traverse(
                @NonNull E node, @NonNull TreeTraversal.TreeVisitor<E> visitor) {
            if (includeSelf) {
                visitor.visit(node);
            }
            TreeNode<?> parent = node.getParent();
            if (parent == null) {
                return;
            }
            for (TreeNode<?> child : parent.getChildren()) {
                // Reference comparison is enough because of() gives the start card the same
                // wrapper object here as the one passed in.
                if (child != node) {
                    visitor.visit((E) child);
                }
            }
        }
    }

    /**
     * Traverse from current node to his descendants.
     */
    private static class DescendantTraversal extends TreeTraversal {
        private final boolean includeSelf;

        DescendantTraversal(boolean includeSelf) {
            this.includeSelf = includeSelf;
        }

        private static <E extends TreeNode<?>> void visitIfNotSelf(
                TreeNode<?> self, TreeTraversal.TreeVisitor<E> visitor, TreeNode<?> sub) {
            if (sub != self) {
                visitor.visit((E) sub);
            }
        }

        @Override
        public <E extends TreeNode<?>> void traverse(
                @NonNull E node, @NonNull TreeTraversal.TreeVisitor<E> visitor) {
            if (includeSelf) {
                super.traverse(node, visitor);
            } else {
                // The wrapped visitor drops only the start node; every other node the base
                // traversal visits is passed on.
                super.traverse(node, n -> visitIfNotSelf(node, visitor, n));
            }
        }
    }

    /**
     * Traverse from current node to his parents.
     */
    private static class AncestorTraversal extends TreeTraversal {
        private final boolean includeSelf;

        AncestorTraversal(boolean includeSelf) {
            this.includeSelf = includeSelf;
        }

        @Override
        public <E extends TreeNode<?>> void traverse(
                @NonNull E node, @NonNull TreeTraversal.TreeVisitor<E> visitor) {
            if (includeSelf) {
                visitor.visit(node);
            }
            E parent = node;
            // Visits the nearest parent first and ends at the root: for a chain A > B > C started
            // at C with includeSelf, the order is C, B, A.
            while (parent.getParent() != null) {
                parent = (E) parent.getParent();
                visitor.visit(parent);
            }
        }
    }
}
