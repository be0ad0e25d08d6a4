/*
 * Hides and restores CardData entries in a live FLReactDataList by taking hidden entries out of
 * the list and later putting them back where they were. When an entry turns invisible, handle
 * records the neighbours it had at that moment and then removes it. When it turns visible again,
 * handle walks those recorded neighbours, skipping any that are still hidden, until it finds one
 * still in the list, and inserts the entry beside it. All lookups compare by reference, and the
 * class edits the shared children list directly.
 */
package com.huawei.flexiblelayout.data.manager;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLReactDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage invisible nodes. Other data should be associated with this invisible node,
 * and then hang on the data.
 */
public class InvisibleNodeManager {

    /**
     * One record per hidden entry; a record is dropped once its entry is reinserted.
     */
    private List<InvisibleNode> invisibleNodes = new ArrayList<>();
    /**
     * The live list being edited; records refer to its entries by identity.
     */
    private final FLReactDataList mChildren;

    public InvisibleNodeManager(FLReactDataList list) {
        this.mChildren = list;
    }

    /**
     * Used to handle the situation where the data itself is invisible.
     * If the data disappears, it is removed from the children and remembered together with
     * its neighbours as an invisible node; if it becomes visible again, it is put back
     * next to those neighbours.
     *
     * @param node data
     * @return the negated position + 1 of a hidden node, the position + 1 of a shown node, or 0 if not found
     */
    public int handle(CardData node) {
        // Hide path: find the entry by identity, record its neighbours and remove it. An entry not
        // in the list records nothing and returns 0.
        if (!node.isVisible()) {
            int position = 0;
            CardData preData = null;
            CardData data = null;
            for (int index = 0; index < mChildren.size(); index++) {
                data = mChildren.get(index);
                if (node == data) {
                    InvisibleNode invisibleNode = new InvisibleNode();
                    invisibleNode.preNode = preData;
                    // If an earlier hidden entry recorded this one as its next neighbour, that
                    // hidden entry becomes the predecessor, so restores can chain through it.
                    // Example: in [A,B,C,D], hide B (pre A, next C), then hide C, and C's pre is
                    // B, not A.
                    InvisibleNode preInvisibleNode = nextNodeIfMatch(data);
                    if (preInvisibleNode != null) {
                        invisibleNode.preNode = preInvisibleNode.theNode;
                    }
                    invisibleNode.theNode = data;
                    int next = index + 1;
                    invisibleNode.nextNode = (next < mChildren.size()) ? mChildren.get(next) : null;
                    invisibleNodes.add(invisibleNode);
                    mChildren.remove(node);
                    // Example: hiding B in [A,B,C] stores pre A and next C, leaves [A,C] and
                    // returns -2.
                    position = index + 1;
                    break;
                }
                preData = data;
            }
            return -position;
        }
        // Show path: stays -1 unless a matching record is reinserted, so an entry that was never
        // hidden, or that cannot be placed, returns 0.
        int position = -1;
        for (InvisibleNode invisibleNode : invisibleNodes) {
            if (invisibleNode.theNode == node) {
                // With no predecessor the entry was first, so it goes in front of the first
                // successor still in the list, or at index 0 when none remains.
                if (invisibleNode.preNode == null) {
                    CardData nextData = nextNode(invisibleNode);
                    if (nextData == null) {
                        position = 0;
                    } else {
                        position = getPosition(nextData);
                    }
                    // The recorded successor is no longer in the list, so try any other record for
                    // the same entry.
                    if (position == -1) {
                        continue;
                    }
                    mChildren.add(position, invisibleNode.theNode);
                    // Removing from the list being iterated is sound here only because the loop
                    // breaks right after.
                    invisibleNodes.remove(invisibleNode);
                    break;
                }
                // Follow predecessors through entries that are still hidden. If the chain ends at
                // null, getPosition gives -1, which the increment below turns into index 0.
                CardData preData = preNode(invisibleNode);
                position = getPosition(preData);
                if (position == -1 && preData != null) {
                    continue;
                }
                // Insert just after the predecessor. Example: restoring B with predecessor A at
                // index 0 in [A,C] inserts at 1, giving [A,B,C] and returning 2.
                position++;
                mChildren.add(position, invisibleNode.theNode);
                invisibleNodes.remove(invisibleNode);
                break;
            }
        }
        return position + 1;
    }

    /**
     * Index of data in the children by reference identity, or -1 when absent.
     */
    private int getPosition(CardData data) {
        for (int i = 0; i < mChildren.size(); i++) {
            if (data == mChildren.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Recurses while the recorded predecessor is itself hidden; ends at an entry with no record,
     * or at null.
     */
    private CardData preNode(InvisibleNode invisibleNode) {
        CardData node = invisibleNode.preNode;
        InvisibleNode preInvisibleNode = theNodeIfMatch(node);
        if (preInvisibleNode == null) {
            return node;
        }
        return preNode(preInvisibleNode);
    }

    /**
     * The same walk, forward over recorded successors.
     */
    private CardData nextNode(InvisibleNode invisibleNode) {
        CardData node = invisibleNode.nextNode;
        InvisibleNode nextInvisibleNode = theNodeIfMatch(node);
        if (nextInvisibleNode == null) {
            return node;
        }
        return nextNode(nextInvisibleNode);
    }

    private InvisibleNode theNodeIfMatch(CardData data) {
        for (InvisibleNode invisibleNode : invisibleNodes) {
            if (invisibleNode.theNode == data) {
                return invisibleNode;
            }
        }
        return null;
    }

    /**
     * Finds a record whose successor is data, which means a hidden entry that sat directly before
     * it.
     */
    private InvisibleNode nextNodeIfMatch(CardData data) {
        for (InvisibleNode invisibleNode : invisibleNodes) {
            if (invisibleNode.nextNode == data) {
                return invisibleNode;
            }
        }
        return null;
    }

    /**
     * Neighbours captured when the entry was hidden; a side is null when nothing was there.
     */
    private static class InvisibleNode {
        CardData preNode;
        CardData nextNode;
        CardData theNode;
    }
}
