/*
 * Hides and restores items in a DataSource. An item that has become invisible is removed, and a
 * ViewSlot recording its neighbours is kept so that the item can go back in the same place when it
 * is visible again. When neighbouring items are hidden one after another, their slots form chains,
 * and resolveStart and resolveEnd walk these chains to reach an item still in the source.
 * updateVisibility reads the item's own isVisible flag to choose between removing and reinserting.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.data.DataItem;
import com.huawei.flexiblelayout.data.DataSource;

import java.util.ArrayList;
import java.util.List;

public class NodeVisibilityManager {

    /**
     * One removed item with the items before and after it at removal time; either neighbour is
     * null at an end of the list.
     */
    private static class ViewSlot {
        DataItem prev;
        DataItem next;
        DataItem node;
    }

    private final DataSource source;

    /**
     * Slots of the items currently removed; a slot is dropped once its item is reinserted.
     */
    private List<ViewSlot> entries = new ArrayList<>();

    public NodeVisibilityManager(DataSource source) {
        this.source = source;
    }

    /**
     * Follows the next neighbours through slots whose own item was also removed. Example: with A B
     * C, hiding B and then C makes B's next C, and C's slot has next null, so null is returned.
     */
    private DataItem resolveEnd(ViewSlot slot) {
        while (true) {
            DataItem end = slot.next;
            ViewSlot found = findByPrev(end);
            if (found == null) {
                return end;
            }
            slot = found;
        }
    }

    /**
     * Compares by identity, not equals.
     */
    private int indexOfNode(DataItem node) {
        for (int i = 0; i < source.size(); ++i) {
            if (node == source.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks prev neighbours through slots of removed items until it reaches one that was not
     * removed.
     */
    private DataItem resolveStart(ViewSlot slot) {
        while (true) {
            DataItem start = slot.prev;
            ViewSlot found = findByPrev(start);
            if (found == null) {
                return start;
            }
            slot = found;
        }
    }

    private ViewSlot findByNext(DataItem node) {
        for (ViewSlot entry : entries) {
            if (entry.next == node) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Matches on the slot's removed item (node), not on its prev.
     */
    private ViewSlot findByPrev(DataItem node) {
        for (ViewSlot entry : entries) {
            if (entry.node == node) {
                return entry;
            }
        }
        return null;
    }

    /**
     * 可见时返回插入位置 + 1（未插入时为 0），不可见时返回 -(删除位置 + 1)（未找到时为 0）
     */
    public int updateVisibility(DataItem node) {
        boolean visible = node.isVisible();
        int index = -1;

        if (visible) {
            for (ViewSlot entry : entries) {
                if (entry.node == node) {
                    // A slot without prev was at the start, so the item goes before its resolved
                    // next neighbour; a null end gives index 0.
                    if (entry.prev == null) {
                        DataItem end = resolveEnd(entry);
                        int endIndex = (end == null) ? 0 : indexOfNode(end);
                        // If the neighbour is absent from the source, this slot is skipped; if no
                        // slot succeeds, index stays -1 and 0 is returned.
                        if (endIndex == -1) {
                            continue;
                        }
                        source.add(endIndex, entry.node);
                        index = endIndex;
                        // The break directly after this ends the for-each over the list just
                        // modified.
                        entries.remove(entry);
                        break;
                    } else {
                        DataItem start = resolveStart(entry);
                        // Inserts after the resolved previous item, for example at 3 when that
                        // item is at 2; a null start gives -1 + 1 = 0.
                        int startIndex = indexOfNode(start) + 1;
                        if (startIndex == 0 && start != null) {
                            continue;
                        }
                        source.add(startIndex, entry.node);
                        index = startIndex;
                        entries.remove(entry);
                        break;
                    }
                }
            }
        } else {
            DataItem prevNode = null;
            int i;
            for (i = 0; i < source.size(); ++i) {
                DataItem item = source.get(i);
                if (node == item) {
                    ViewSlot entry = new ViewSlot();
                    entry.prev = prevNode;
                    // 在 D U E 场景下，U 不可见并从数据源把这节点删除。
                    // D 不可见后，prev 和 next 目的是为了让 D 安全地回到原来位置，它们即使被删除，下面的逻辑也不受影响，只要定位好插入位置即可
                    // U 变成可见后， 把节点插回原始位置时，需要做一些处理，把上一个删除的节点也给找回来，这样就不会错位
                    // remove(node) 之前一定要从 entries 中找到删除节点的下一个节点，如无，则前面并没有删除的节点了

                    ViewSlot foundNext = findByNext(item);
                    // An earlier removed item whose next was this one becomes prev, so the two are
                    // restored in their original order.
                    if (foundNext != null) {
                        entry.prev = foundNext.node;
                    }

                    entry.node = item;
                    entry.next = i + 1 < source.size() ? source.get(i + 1) : null;
                    entries.add(entry);
                    // Removed only after next has been read from the list as it was before
                    // removal.
                    source.remove(node);
                    index = i;
                    break;
                }
                prevNode = item;
            }
        }

        // Inserting at 3 returns 4, removing from index 3 returns -4, and doing nothing returns 0.
        return visible ? index + 1 : -(index + 1);
    }
}
