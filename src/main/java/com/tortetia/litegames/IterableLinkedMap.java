/*
 * Keeps key-value pairs in insertion order in a doubly linked list of Node entries, with a linear
 * scan for key lookup. It hands out iterators that survive removals made during a walk. Each
 * iterator is recorded as a weak key in iterators, and remove notifies every recorded iterator
 * before unlinking, so each can move its cursor off the removed node while that node's links are
 * still intact. iterator() walks head to tail and descendingIterator() walks tail to head.
 * headFirstIterator() follows live links, so it also reaches nodes appended after it was made.
 * count is kept by appendNode and remove.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 自定义的Map实现类，它内部维护**双向链表**，
 * 同时支持正向遍历（从头到尾）和反向遍历（从尾到头），遍历过程中删除节点时迭代器会同步调整。
 *
 * @param <K> K
 * @param <V> V
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@SuppressWarnings("unchecked")
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Weak keys let iterators that are no longer referenced drop out without being unregistered;
     * only the keys are ever read.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new
            WeakHashMap<>();
    private int count = 0;

    /**
     * 查找该集合头结点
     *
     * @return Node<K, V>
     */
    public Map.Entry<K, V> eldest() {

        return head;
    }

    /**
     * 根据key查找对应的节点对象
     *
     * @param key Object
     * @return Node<K, V>
     */
    protected Node<K, V> findNode(K key) {
        Node<K, V> node = head;

        // Scans from head calling equals on each stored key, so stored keys must be non-null;
        // returns null when no node matches.
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }

        return node;
    }

    /**
     * 获得正向遍历集合元素的迭代器
     *
     * @return HeadFirstIterator
     */
    public IterableLinkedMap<K, V>.HeadFirstIterator headFirstIterator() {
        HeadFirstIterator iterator = new HeadFirstIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * 反向遍历集合元素的迭代器
     *
     * @return Iterator
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail,
                head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * 查找该集合尾结点
     *
     * @return Node<K, V>
     */
    public Map.Entry<K, V> newest() {

        return tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }

        IterableLinkedMap<K, V> map = (IterableLinkedMap<K, V>) obj;

        // Equality depends on order: sizes must match, and then entries are compared pairwise with
        // Node.equals in head-to-tail order.
        if (size() != map.size()) {
            return false;
        }

        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<Map.Entry<K, V>> iterator2 = map.iterator();

        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();

            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {

                return false;
            }
        }

        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    /**
     * 添加元素
     *
     * @param k K
     * @param v V
     * @return Node<K, V>
     */
    protected Node<K, V> appendNode(@NonNull K k, @NonNull V v) {
        final Node<K, V> node = new Node<>(k, v);

        // appendNode does not check for an existing key, so duplicates can arise through direct
        // calls; putIfAbsent checks first.
        count++;

        // An empty list has a null tail, so the first node also becomes head.
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
            node.prev = tail;
        }

        tail = node;
        return node;
    }

    /**
     * 如果该key不存在于集合中，则向集合中添加Key-Value对，否则不添加
     *
     * @param k K
     * @param v V
     * @return V
     */
    public V putIfAbsent(@NonNull K k, @NonNull V v) {
        Node<K, V> node = findNode(k);

        // Values are non-null, so a null return means the pair was added; otherwise the existing
        // value is returned unchanged and v is ignored.
        if (node != null) {
            return node.value;
        }

        appendNode(k, v);
        return null;
    }

    /**
     * 删除集合中指定元素
     *
     * @param k K
     * @return V
     */
    public V remove(@NonNull K k) {
        Node<K, V> node = findNode(k);

        if (node == null) {
            return null;
        }

        count--;

        // Iterators are notified while node still holds its prev and next links, which they use to
        // step past it; unlinking first would leave them on a detached node.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(node);
            }
        }

        Node<K, V> prev = node.prev;
        Node<K, V> next = node.next;

        if (prev != null) {
            prev.next = next;
        } else {
            head = next;
        }

        if (node.next != null) {
            node.next.prev = prev;
        } else {
            tail = prev;
        }

        // Clearing the links leaves the removed entry with no references into the list.
        node.next = null;
        node.prev = null;
        return node.value;
    }

    @Override
    public int hashCode() {
        int h = 0;
        // Summing entry hashes gives the same result for any two maps that equals treats as equal.
        for (Map.Entry<K, V> entry : this) {
            h += entry.hashCode();
        }
        return h;
    }

    @Override
    @NonNull
    public Iterator<Map.Entry<K, V>> iterator() {
        // Walks from head and stops at the tail captured here, so nodes appended later are not
        // visited.
        AscendingIterator<K, V> ascending = new AscendingIterator<>((head),
                tail);
        iterators.put(ascending, false);
        return ascending;
    }

    /**
     * 返回集合元素的数目
     *
     * @return int
     */
    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();

        while (iterator.hasNext()) {

            sb.append(iterator.next().toString());

            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * 每个存储在IterableLinkedMap中的元素都被封装成Node节点，
     * 每个Node中保存的是一对Key-Value的值
     *
     * @param <K> K
     * @param <V> V
     */
    /* package */ static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        final K key;
        @NonNull
        final V value;

        Node<K, V> next;
        Node<K, V> prev;

        /* package */ Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Node)) {
                return false;
            }

            Node<K, V> entry = (Node<K, V>) obj;
            // Two nodes are equal when both key and value are equal; the prev and next links are
            // ignored.
            return !key.equals(entry.key) || !value.equals(entry.value) ?
                    false : true;
        }

        @Override
        @NonNull
        public K getKey() {
            return key;
        }

        @Override
        @NonNull
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            // Uses the same formula as Map.Entry's hashCode for a non-null key and value.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V value) {
            // Values are final, so entries are read-only.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * 从头到尾正向遍历的迭代器，当前节点被删除时回退到其前一个节点
     */
    private class HeadFirstIterator implements Iterator<Map.Entry<K, V>>,
            NodeRemovalListener<K, V> {
        private boolean atStart = true;
        private Node<K, V> current;

        HeadFirstIterator() {
        }

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // Steps back to the previous node so the following next() returns the node after the
            // removed one. Removing the head leaves current null, which resets atStart so next()
            // returns the new head.
            if (node == current) {
                current = current.prev;
                atStart = current == null;
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> end;
            if (atStart) {
                atStart = false;
                end = head;
            } else {
                // Past the end, next() returns null instead of throwing.
                end = null != current ? current.next : null;
            }
            current = end;
            return current;
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                // Reads head and current.next live, so appends made during the walk are seen.
                return head != null;
            }
            return current != null && current.next != null;
        }
    }

    /**
     * 从尾到头，反向遍历的实现类
     *
     * @param <K> Object
     * @param <V> Object
     */
    private static class DescendingIterator<K, V> extends
            LinkedNodeIterator<K, V> {
        /* package */ DescendingIterator(Node<K, V> start, Node<K, V> stop) {
            super(start, stop);
        }

        @Override
        /* package */ Node<K, V> advance(Node<K, V> node) {
            // advance moves back toward the tail, where this walk starts, and is used only to pull
            // end back when the stop node is removed; retreat is the forward step.
            return node.next;
        }

        @Override
        /* package */ Node<K, V> retreat(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * 从头到尾，正向遍历的实现类
     *
     * @param <K> Object
     * @param <V> Object
     */
    /* package */ static class AscendingIterator<K, V> extends
            LinkedNodeIterator<K, V> {
        /* package */ AscendingIterator(Node<K, V> start, Node<K, V> stop) {
            super(start, stop);
        }

        @Override
        /* package */ Node<K, V> advance(Node<K, V> node) {
            // This mirrors DescendingIterator: the forward step retreat follows next, and advance
            // follows prev.
            return node.prev;
        }

        @Override
        /* package */ Node<K, V> retreat(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * 节点移除接口
     *
     * @param <K> Object
     * @param <V> Object
     */
    interface NodeRemovalListener<K, V> {
        void onNodeRemoved(@NonNull Node<K, V> node);
    }

    /**
     * 节点迭代器
     *
     * @param <K> Object
     * @param <V> Object
     */
    private abstract static class LinkedNodeIterator<K, V> implements
            Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> cursor;

        /* package */ LinkedNodeIterator(Node<K, V> start, Node<K, V> stop) {
            this.end = stop;
            this.cursor = start;
        }

        private Node<K, V> computeNext() {
            // Iteration ends after the stop node is returned, or once end has been cleared by a
            // removal.
            if (cursor == end || end == null) {
                return null;
            }
            return retreat(cursor);
        }

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // Removing the only node left in the walk, which is both cursor and end, ends
            // iteration.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }

            if (end == node) {
                // When the stop node goes, the stop moves one step back toward the start so the
                // walk still ends on a live node. Example: with A, B, C walked ascending and the
                // cursor on A, removing C sets end to B.
                end = advance(end);
            }

            if (cursor == node) {
                // Example: with A, B, C walked ascending and A already returned, the cursor is B;
                // removing B sets the cursor to C, the next node to return.
                cursor = computeNext();
            }
        }

        abstract Node<K, V> advance(Node<K, V> node);

        abstract Node<K, V> retreat(Node<K, V> node);

        @Override
        public Map.Entry<K, V> next() {
            final Node<K, V> node = cursor;
            cursor = computeNext();
            return node;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }
    }
}
