package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of one scope with their types, in the order they were added; a name's index is its
 * slot in the scope's ObjectGrid. Names not found here are looked up in the parent table that
 * addAll links, one level deeper each time.
 */
public class ResourceTableImpl implements ResourceTable {
    private final String name;

    private final List<TypedItem> items = new ArrayList<>();

    private ResourceTable parent;

    public ResourceTableImpl(String name) {
        this.name = name;
    }

    /**
     * A table for an inner scope, whose names not found here are looked up in the parent.
     */
    public ResourceTableImpl(ResourceTable parent, String name) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public ResourceEntry find(String key) {
        int depth = 0;
        for (ResourceTable table = this; table != null; depth++) {
            int index = table.indexOf(key);
            if (index >= 0) {
                return new ResourceEntry(depth, index, table.get(0, index));
            }
            table = table instanceof ResourceTableImpl ? ((ResourceTableImpl) table).parent : null;
        }
        return null;
    }

    @Override
    public int indexOf(String key) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String[] keys() {
        String[] keys = new String[items.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = items.get(i).getName();
        }
        return keys;
    }

    /**
     * Adds a name to this scope.
     *
     * @return its index, or -1 when this scope already has the name
     */
    @Override
    public int add(String key, ValueType value) {
        if (indexOf(key) >= 0) {
            return -1;
        }
        items.add(new DefaultTypedItem(key, value));
        return items.size() - 1;
    }

    /**
     * Makes the names of the other table visible through this one, one level deeper (the grids
     * are linked the same way by ObjectGrid.setParent).
     */
    @Override
    public void addAll(ResourceTable other) {
        this.parent = other;
    }

    @Override
    public TypedItem get(int depth, int index) {
        ResourceTable table = this;
        for (int i = 0; i < depth; i++) {
            table = ((ResourceTableImpl) table).parent;
        }
        return table == this ? items.get(index) : table.get(0, index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        return name;
    }
}
