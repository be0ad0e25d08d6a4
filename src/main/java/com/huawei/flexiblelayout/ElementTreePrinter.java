/*
 * Logs layout tree changes for debugging: logAdded and logRemoved write a one-line note about the
 * changed node and, when level 2 is loggable as well, walk up to the root and print the whole tree
 * depth-first, one line per node, with the changed node marked. Nothing is built at all when level
 * 3 is not loggable.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;
import com.huawei.flexiblelayout.card.FLCell;

import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.LayoutNode;
import com.tortetia.litegames.Logger4;

public class ElementTreePrinter {

    /**
     * Cell elements are shown as their type plus identity hashes of data and bound view; the type
     * comes from the bound cell, else from CardData, else stays "unknown" with a warning. Other
     * elements print their data's string form.
     */
    private static String describeElement(@NonNull LayoutNode<?> element) {
        if (element instanceof CellElement) {
            FLCell baseNodeView = ((CellElement) element).getBinding();
            int dataId = System.identityHashCode(element.getData());
            int viewId = System.identityHashCode(baseNodeView);
            String type = "unknown";
            if (baseNodeView != null) {
                type = baseNodeView.getType();
            } else if (element.getData() instanceof CardData) {
                type = ((CardData) element.getData()).getType();
            } else {
                Logger4.warn("ElementTreePrinter", "failed to get type from element");
            }
            return type + " (data#" + dataId + ", view#" + viewId + ")";
        } else {
            return "" + element.getData();
        }
    }

    /**
     * Indents two spaces per level below the root, so a level 2 line starts with four spaces and
     * "└─" while the root starts with "──"; the suffix is appended only to the node that is the
     * same object as target.
     */
    private static void printNode(@NonNull LayoutNode<?> element, int level, LayoutNode<?> target, String logPrefix) {
        StringBuilder sb = new StringBuilder();
        if (level == 0) {
            sb.append("──");
        } else {
            for (int i = 0; i < level; i++) {
                sb.append("  ");
            }
            sb.append("└─");
        }
        sb.append(describeElement(element)).append(target == element ? logPrefix : "");
        Logger4.debug("ElementTreePrinter", "tree: " + sb.toString());
        for (LayoutNode<?> child : element.getChildren()) {
            printNode(child, level + 1, target, logPrefix);
        }
    }

    private static void printTree(@NonNull LayoutNode<?> root, LayoutNode<?> target, String logPrefix) {
        printNode(root, 0, target, logPrefix);
    }

    @NonNull
    private static LayoutNode<?> findRoot(@NonNull LayoutNode<?> element) {
        // Climbs parent links until none is left; the last node reached is the root, never null
        // since the start is non-null.
        LayoutNode<?> current = element;
        LayoutNode<?> root = null;
        while (current != null) {
            LayoutNode<?> parent = current.getParent();
            root = current;
            current = parent;
        }
        return root;
    }

    public static void logAdded(@NonNull LayoutNode<CardData> element) {
        if (!Logger4.isLoggable(3)) {
            return;
        }
        Logger4.debug("ElementTreePrinter", "tree changed: ✚ " + describeElement(element));
        if (Logger4.isLoggable(2)) {
            printTree(findRoot(element), element, "(✚)");
        }
    }

    public static void logRemoved(@NonNull LayoutNode<CardData> element) {
        if (!Logger4.isLoggable(3)) {
            return;
        }
        Logger4.debug("ElementTreePrinter", "tree changed: ━ " + describeElement(element));
        if (Logger4.isLoggable(2)) {
            printTree(findRoot(element), element, "(━)");
        }
    }
}
