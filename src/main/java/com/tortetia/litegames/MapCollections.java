/*
 * Turns a subclass's index-based entry storage into the standard key set, value collection and
 * entry set views of a map. Subclasses supply the storage through the col hooks, where column 0 is
 * the key and column 1 the value. Every view method reads and writes through those hooks, so the
 * views reflect the backing storage rather than copying it. Each view is created on first request
 * and reused afterwards. Iterators walk indices upward and step back after a removal, which
 * expects colRemoveAt to move later entries down one index.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * 仅供本程序包使用的Map工具类
 */
abstract class MapCollections<K,V> {

    /**
     * Lazily created view objects; once created, each one is handed out again on every later
     * request.
     */
    @Nullable
    ValuesCollection valuesView;
    @Nullable
    EntrySet entrySetView;
    @Nullable
    KeySet keySetView;


    /**
     * Entry count; the iterators and array helpers treat it as the exclusive upper bound of valid
     * indices.
     */
    protected abstract int colGetSize();
    
    /**
     * The offset picks the column: 0 yields the key at that index and 1 the value, as every caller
     * here uses it.
     */
    protected abstract Object colGetEntry(int index, int offset);

    /**
     * Callers treat a negative result as "key absent" and any result of 0 or more as the entry's
     * index.
     */
    protected abstract int colIndexOfKey(Object key);

    /**
     * Same convention as colIndexOfKey, but it matches on the value column;
     * ValuesCollection.remove uses the returned index to delete one entry.
     */
    protected abstract int colIndexOfValue(Object value);

    /**
     * The map that the key set's bulk operations run against through removeAllKeys, retainAllKeys
     * and containsAllKeys.
     */
    protected abstract Map<K,V> colGetMap();

    /**
     * Called once per entry by EntrySet.addAll.
     */
    protected abstract void colPut(K key, V value);

    /**
     * Deletes the entry at the index; both iterators and the value bulk loops adjust their
     * counters right after calling it.
     */
    protected abstract void colRemoveAt(int index);

    /**
     * Its result is what MapEntryIterator.setValue returns.
     */
    @Nullable
    protected abstract V colSetValue(int index, @Nullable V value);

    /**
     * Shared by all three views' clear methods.
     */
    protected abstract void colClear();

    /**
     * Copies one column into a new array in index order; offset 0 gives keys, 1 gives values, and
     * an empty store gives an empty array.
     */
    public Object[] colToArray(int offset){
        int size = colGetSize();
        Object[] result = new Object[size];
        for(int i=0; i<size; i++){
            result[i] = colGetEntry(i, offset);
        }
        return result;
    }

    /**
     * Follows the Collection.toArray(T[]) contract: a too-short array is replaced by a new one of
     * the same component type and exactly N slots. For example, with a length-5 array and 3
     * entries, slots 0 to 2 get entries, slot 3 gets null as an end marker and slot 4 is left as
     * it was.
     */
    public <T> T [] colToTypedArray(T[] array, int offset){
        int N = colGetSize();
        if(array.length<N){
            Class<? extends Object[]> clazz = array.getClass();
            array = (T[])Array.newInstance(clazz.getComponentType(),N);
        }

        for(int i=0; i<N; i++){
            array[i] = (T)colGetEntry(i, offset);
        }
        if(array.length>N){
            array[N] = null;
        }
        return array;
    }

    /**
     * Removes each collection element as a key and reports a change by comparing sizes; a repeated
     * element is harmless because its second removal does nothing.
     */
    public static <K,V> boolean removeAllKeys(Map<K,V> map, Collection<?> collection){
        int size = map.size();
        for(Object o: collection){
            map.remove(o);
        }
        return size != map.size();
    }

    /**
     * Removes through the key set's own iterator so the map is changed during iteration without
     * leaving it mid-loop.
     */
    public static <K,V> boolean retainAllKeys(Map<K,V> map, Collection<?> collection){
        int size = map.size();
        Iterator<K> it = map.keySet().iterator();
        while(it.hasNext()){
            if(!collection.contains(it.next())){
                it.remove();
            }
        }
        return size != map.size();
    }

    /**
     * An empty collection yields true, because the loop never runs.
     */
    public static <K,V> boolean containsAllKeys(Map<K,V> map, Collection<?> collection){
        for(Object key :collection){
            if(!map.containsKey(key)){
                return false;
            }
        }
        return true;
    }

    /**
     * Applies Set equality: equal sizes plus s1 containing all of s2. If containsAll throws
     * NullPointerException or ClassCastException on an element, the sets count as unequal.
     */
    public static <T> boolean equalsAsSet(Set<T> s1, Object object){
        if(s1==object)
            return true;
        if(!(object instanceof Set)){
            return false;
        }
        Set<?> s2 = (Set)object;

        try {
            return s1.size()==s2.size() && s1.containsAll(s2);
        }catch (NullPointerException | ClassCastException ignored){
            return false;
        }
    }

    /**
     * The entry set, created on first call; the same instance is returned every time afterwards.
     */
    public Set<Map.Entry<K,V>> entrySet(){
        if(entrySetView==null){
            entrySetView = new EntrySet();
        }
        return entrySetView;
    }

    /**
     * Same lazy creation as entrySet, for keys.
     */
    public Set<K> keySet(){
        if(keySetView==null){
            keySetView = new KeySet();
        }
        return keySetView;
    }

    /**
     * Same lazy creation as entrySet, for values.
     */
    public Collection<V> values(){
        if(valuesView==null){
            valuesView = new ValuesCollection();
        }
        return valuesView;
    }

    /**
     * 枚举元素
     */
    final class ColumnIterator<T> implements Iterator<T>{

        /**
         * 0 walks keys and 1 walks values.
         */
        final int column;
        /**
         * Index of the next entry next will return.
         */
        int position;
        /**
         * Snapshot of the entry count taken at construction; only this iterator's own remove
         * lowers it, so changes made by other code during iteration are not tracked.
         */
        int size;
        /**
         * Set by next and cleared by remove, which allows exactly one remove per next.
         */
        boolean canRemove = false;

        ColumnIterator(int column){
            this.column = column;
            size = colGetSize();
        }

        @Override
        public boolean hasNext(){
            return position<size;
        }

        @Override
        public T next(){
            if(!hasNext()){
                throw new NoSuchElementException();
            }
            Object result = colGetEntry(position, column);
            position++;
            canRemove = true;
            return (T)result;
        }

        @Override
        public void remove(){
            if(!canRemove){
                throw new IllegalStateException();
            }
            // Steps back onto the removed slot, where the following entry lands. For example,
            // after next returned index 2, position is 3; remove deletes index 2 and sets position
            // to 2, so the next call reads the entry that moved there.
            --position;
            --size;
            canRemove = false;
            // Runs after the decrement, because position must name the entry that next just
            // returned.
            colRemoveAt(position);
        }
    }


    /**
     * Iterator for {@link #entrySet()}
     */
    final class MapEntryIterator implements Iterator<Map.Entry<K,V>>, Map.Entry<K,V>{

        /**
         * Index of the current entry; it is -1 until the first next.
         */
        int index;
        /**
         * Last valid index, fixed when the iterator is built and lowered only by this iterator's
         * remove.
         */
        int lastIndex;
        /**
         * Guards every entry accessor, so calling one before next, or after remove, throws
         * IllegalStateException.
         */
        boolean hasCurrent = false;

        {
            // Runs when the iterator is built; an empty store gives lastIndex -1, so hasNext is
            // false from the start.
            lastIndex = colGetSize() - 1;
            index = -1;
        }

        /**
         * Returns this iterator as the entry, so an entry kept after a later next reads that later
         * index; callers must not keep entries.
         */
        public Map.Entry<K,V> next(){
            if(!hasNext()){
                throw new NoSuchElementException();
            }
            ++index;
            hasCurrent = true;
            return this;
        }

        @Override
        public boolean equals(Object object){
            if(!hasCurrent){
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if(!(object instanceof Map.Entry)){
                return false;
            }
            Map.Entry<K,V> entry = (Map.Entry<K,V>) object;
            // Compares the other entry's key and value with columns 0 and 1 at the current index.
            return ArrayUtils2.equal(entry.getKey(),colGetEntry(index,0))
                    && ArrayUtils2.equal(entry.getValue(),colGetEntry(index,1));
        }

        @Override
        public K getKey(){
            if(!hasCurrent){
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (K)colGetEntry(index,0);
        }

        @Override
        public V getValue(){
            if(!hasCurrent){
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V)colGetEntry(index,1);
        }

        @Override
        public boolean hasNext(){
            // With 3 entries, lastIndex is 2; hasNext holds while index is -1, 0 or 1 and fails
            // once next has moved it to 2.
            return index<lastIndex;
        }

        @Override
        public int hashCode(){
            if(!hasCurrent){
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }

            Object key = colGetEntry(index,0);
            Object value = colGetEntry(index,1);
            // Uses the Map.Entry hash formula, key hash XOR value hash, with null counting as 0.
            return (key==null ? 0 : key.hashCode()) ^ (value==null ? 0 : value.hashCode());
        }

        @Override
        public void remove(){
            if(!hasCurrent){
                throw new IllegalStateException();
            }

            // After removing the entry, index and lastIndex both drop by one so the following next
            // reaches the entry that moved into this slot. For example, with 3 entries, removing
            // at index 1 leaves index 0 and lastIndex 1, and next then returns index 1.
            colRemoveAt(index);
            index--;
            lastIndex--;
            hasCurrent = false;
        }

        @Override
        public V setValue(V value){
            if(!hasCurrent){
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            // Writes straight into the backing storage at the current index.
            return colSetValue(index,value);
        }

        @Override
        public String toString(){
            return getKey() + "=" + getValue();
        }
    }

    /**
     * Entry view: contains, iteration, addAll and clear reach the storage, while add, remove,
     * removeAll, retainAll and both toArray forms throw UnsupportedOperationException.
     */
    final class EntrySet implements Set<Map.Entry<K,V>>{

        @Override
        public boolean add(Map.Entry<K, V> kvEntry) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            // Reports a change only when the entry count changes, so an addAll that only replaces
            // values of existing keys returns false.
            int size = colGetSize();

            for(Map.Entry<K,V> entry: collection){
                colPut(entry.getKey(), entry.getValue());
            }
            return size != colGetSize();
        }

        @Override
        public void clear() {
            colClear();
        }

        @Override
        public boolean contains(@Nullable Object o) {
            if(!(o instanceof Map.Entry)) return false;
            Map.Entry<K,V> entry = (Map.Entry<K, V>)o;
            // Finds the entry by key, then requires the stored value at that index to match the
            // entry's value as well.
            int index = colIndexOfKey(entry.getKey());

            if(index<0) return false;

            V value = (V)colGetEntry(index,1);
            return ArrayUtils2.equal(value, entry.getValue());
        }

        @Override
        public boolean containsAll(@NonNull Collection<?> collection) {
            for(Object o :collection){
                if(!contains(o)){
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object o) {
            return equalsAsSet(this, o);
        }

        @Override
        public int hashCode(){
            int result = 0;
            // Sums the Map.Entry hashes of all entries as the Set contract requires; the downward
            // loop does not affect the sum.
            for(int i=colGetSize()-1; i>=0; i--){
                Object k = colGetEntry(i, 0);
                Object v = colGetEntry(i, 1);
                result += (k==null ? 0:k.hashCode()) ^ (v==null ? 0:v.hashCode());
            }
            return result;
        }

        @Override
        public boolean isEmpty() {
            return colGetSize()==0;
        }

        @NonNull
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            // Each call returns a fresh iterator that starts before the first entry.
            return new MapEntryIterator();
        }

        @Override
        public boolean remove(Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(@NonNull Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(@NonNull Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @NonNull
        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public <T> T[] toArray(@NonNull T[] ts) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Key view: every operation except add and addAll reaches the backing storage.
     */
    final class KeySet implements Set<K>{

        @Override
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(@NonNull Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            colClear();
        }

        @Override
        public boolean contains(@Nullable Object o) {
            // Looks the key up through colIndexOfKey, so the subclass's key matching decides the
            // result.
            return colIndexOfKey(o)>=0;
        }

        @Override
        public boolean containsAll(@NonNull Collection<?> collection) {
            // An empty collection yields true.
            return containsAllKeys(colGetMap(), collection);
        }

        @Override
        public boolean equals(Object other){
            return equalsAsSet(this, other);
        }

        @Override
        public int hashCode(){
            int result = 0;
            // Sums key hashes as the Set contract requires, with null keys counting as 0.
            for(int i=colGetSize()-1; i>=0; i--){
                Object key = colGetEntry(i, 0);
                result += key==null ? 0 : key.hashCode();
            }
            return result;
        }

        @Override
        public boolean isEmpty() {
            return colGetSize()==0;
        }

        @NonNull
        @Override
        public Iterator<K> iterator() {
            // Iterates column 0.
            return new ColumnIterator<K>(0);
        }

        @Override
        public boolean remove(Object o) {
            // Deletes at most one entry, the one colIndexOfKey reports.
            int index = colIndexOfKey(o);
            if(index>=0){
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(@NonNull Collection<?> collection) {
            // Runs against the map from colGetMap rather than through the indices here.
            return MapCollections.removeAllKeys(colGetMap(), collection);
        }

        @Override
        public boolean retainAll(@NonNull Collection<?> collection) {
            return MapCollections.retainAllKeys(colGetMap(), collection);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @NonNull
        @Override
        public Object[] toArray() {
            // Snapshot of the keys at this moment; later map changes do not affect the array.
            return colToArray(0);
        }

        @NonNull
        @Override
        public <T> T[] toArray(@NonNull T[] ts) {
            return colToTypedArray(ts,0);
        }
    }

    /**
     * Value view: it can read, remove and clear entries, but add and addAll throw
     * UnsupportedOperationException.
     */
    final class ValuesCollection implements Collection<V>{

        @Override
        public boolean add(@Nullable V v) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(@NonNull Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            colClear();
        }

        @Override
        public boolean contains(@Nullable Object o) {
            // Uses colIndexOfValue, so the subclass's value matching decides the result.
            return colIndexOfValue(o) >= 0;
        }

        @Override
        public boolean containsAll(@NonNull Collection<?> collection) {
            for(Object o : collection){
                if(!contains(o)){
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return colGetSize()==0;
        }

        @NonNull
        @Override
        public Iterator<V> iterator() {
            // Iterates column 1.
            return new ColumnIterator<V>(1);
        }

        /**
         * Remove the first occurrence of the element from the collection.
         *
         * @param o element to remove from this collection.
         * @return "true" if this collection changed as a result of the call
         */
        @Override
        public boolean remove(@Nullable Object o) {
            int index = colIndexOfValue(o);
            if(index>=0){
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(@NonNull Collection<?> collection) {
            // After each removal, i and N both step back so the entry shifted into slot i is
            // checked next. For example, values [a, b, a] with collection {a}: index 0 is removed,
            // b is checked at index 0 and kept, then a at index 1 is removed, leaving [b].
            int N = colGetSize();
            boolean changed = false;
            for(int i=0; i<N; i++){
                if(collection.contains(colGetEntry(i, 1))){
                    colRemoveAt(i);
                    i--;
                    N--;
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public boolean retainAll(@NonNull Collection<?> collection) {
            // Same step-back loop as removeAll, but it removes the values the collection does not
            // contain.
            int N = colGetSize();
            boolean changed = false;
            for(int i = 0; i < N; ++i) {
                if(!collection.contains(colGetEntry(i, 1) ) ) {
                    colRemoveAt(i);
                    i--; // Index has decremented, so go back
                    N--; // This also has decremented
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @NonNull
        @Override
        public Object[] toArray() {
            // Snapshot of the values in index order.
            return colToArray(1);
        }

        @NonNull
        @Override
        public <T> T[] toArray(@NonNull T[] ts) {
            return colToTypedArray(ts, 1);
        }
    }



}
