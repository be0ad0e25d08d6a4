/*
 * Keeps a card's place while it is hidden so it can be put back when shown again. Hiding removes
 * the card from the observable list and records its neighbours in an ItemLink. Showing finds that
 * link and reinserts the card next to a neighbour, following other links past neighbours that are
 * themselves hidden.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.ObservableList;

import java.util.ArrayList;
import java.util.List;

public class HiddenItemTracker {
    /**
     * One link per card that is hidden and not yet shown again, kept in hiding order.
     */
    private List<ItemLink> links = new ArrayList<>();
    private final ObservableList items;
    public HiddenItemTracker(ObservableList items) {
        this.items = items;
    }

    /**
     * @return >0: index of insertion + 1; <0: -(index of removal + 1); 0: nothing changed
     */
    public int onVisibilityChanged(CardData card) {
        // Only a card that has a stored link is reinserted; a visible card that was never hidden
        // returns 0.
        if (card.isVisible()) {
            int insertion = -1;
            for (ItemLink link : links) {
                if (link.node != card) {
                    continue;
                }

                int index = -1;
                // A card that had no previous neighbour goes where its next visible neighbour
                // sits, e.g. hide A from [A,B,C], then show it: findTail gives B at index 0, so A
                // is inserted at 0.
                if (link.previous == null) {
                    CardData tail = findTail(link);
                    index = (tail == null) ? 0 : indexOf(tail);
                } else {
                    // Otherwise the card goes right after its nearest visible predecessor, e.g.
                    // from [A,B,C] hide B then C: C's link records B as previous, so showing C
                    // walks B to A and inserts at 0 + 1.
                    CardData head = findHead(link);
                    int headIndex = indexOf(head);
                    // A null head means the chain reached the start of the list, giving index 0; a
                    // head not found in the list gives -1, so this link is skipped and the card
                    // stays hidden.
                    index = (head == null) ? 0 : ((headIndex == -1) ? -1 : headIndex + 1);
                }
                if (index != -1) {
                    items.insertItem(index, link.node);
                    insertion = index;
                    // The loop breaks right after this removal, so iteration never continues over
                    // the changed list.
                    links.remove(link);
                    break;
                }
            }
            // Adding 1 to the index lets 0 mean that nothing was inserted.
            return insertion >= 0 ? (insertion + 1) : 0;
        } else {
            int removal = -1;
            // Removes only the first match by identity; a card not in the list leaves removal at
            // -1, which returns -(-1 + 1) = 0.
            for (int i = 0; i < items.size(); i++) {
                CardData node = items.getItem(i);
                if (card == node) {
                    ItemLink link = new ItemLink();
                    link.previous = (i > 0) ? items.getItem(i - 1) : null;
                    // If a hidden card's link names this card as its next neighbour, that hidden
                    // card becomes the recorded previous, so a later reinsertion can chain through
                    // it.
                    ItemLink previousLink = findLinkByTail(node);
                    if (previousLink != null) {
                        link.previous = previousLink.node;
                    }
                    link.node = node;
                    link.next = (i + 1 < items.size()) ? items.getItem(i + 1) : null;
                    links.add(link);
                    removal = i;
                    items.removeItem(card);
                    break;
                }
            }
            return -(removal + 1);
        }
    }

    /**
     * Forgets every link; cards hidden before this call are not reinserted when they are shown.
     */
    public void clear() {
        links.clear();
    }

    private ItemLink findLinkByTail(CardData node) {
        for (ItemLink link : links) {
            if (link.next == node) {
                return link;
            }
        }
        return null;
    }

    private ItemLink findLinkByNode(CardData node) {
        for (ItemLink link : links) {
            if (link.node == node) {
                return link;
            }
        }
        return null;
    }

    /**
     * Follows next neighbours while they are themselves hidden and returns the first one with no
     * link, or null once the chain passes the end.
     */
    private CardData findTail(ItemLink link) {
        CardData tail = link.next;
        while (true) {
            ItemLink next = findLinkByNode(tail);
            if (next == null) {
                return tail;
            }
            tail = next.next;
        }
    }

    private int indexOf(CardData node) {
        for (int i = 0; i < items.size(); i++) {
            if (node == items.getItem(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirror of findTail: walks previous neighbours past hidden cards and returns the first one
     * with no link, or null.
     */
    private CardData findHead(ItemLink link) {
        CardData head = link.previous;
        while (true) {
            ItemLink previous = findLinkByNode(head);
            if (previous == null) {
                return head;
            }
            head = previous.previous;
        }
    }

    /**
     * Neighbours a card had when it was hidden; previous may point to an already hidden card, as
     * set in onVisibilityChanged.
     */
    private static class ItemLink {
        CardData previous;
        CardData node;
        CardData next;
    }
}
