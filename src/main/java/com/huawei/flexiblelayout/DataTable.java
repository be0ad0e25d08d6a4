package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.bohr.api.java_ext.ValueConverter;
import com.tortetia.litegames.GridIndex;
import com.tortetia.litegames.GridLookup;
import com.tortetia.litegames.KeyValueStore;
import com.tortetia.litegames.ObjectGrid;
import com.tortetia.litegames.ObjectType;

/**
 * Object-like data table
 */
public class DataTable implements GridLookup, KeyValueStore {
    private final ObjectGrid dataSource;
    private final ObjectType type;

    DataTable(ObjectGrid dataSource, ObjectType type) {
        this.dataSource = dataSource;
        this.type = type;
        // The grid's parent is set to the definition's scope once, before any lookup through this
        // table.
        this.dataSource.setParent(type.definition().scope());
    }

    @Override
    public Object get(int x, int y) {
        Object ret = this.dataSource.get(x, y);
        // Builtin methods read from the grid get this table as their owner before they are
        // returned.
        if (ret instanceof BhObjectWrapper.BuiltinMethod) {
            ((BhObjectWrapper.BuiltinMethod) ret).setOwner(this);
        }
        return ret;
    }

    @Override
    public Object get(String key) {
        // Key lookups go through the type's key index and convert the result to a Java value.
        // Positional get returns the raw grid value.
        GridIndex index = type.keyIndex().indexOf(key);
        return ValueConverter.toJava(dataSource.get(index.x(), index.y()));
    }

    @Override
    public boolean isEmpty() {
        // Size and emptiness count the type's keys, not the cells in the grid.
        return size() == 0;
    }

    @Override
    public String[] keys() {
        return type.keyIndex().keys();
    }

    @NonNull
    @Override
    public String toString() {
        return type.toString();
    }

    public ObjectType objectType() {
        return type;
    }

    @Override
    public int size() {
        return type.keyIndex().size();
    }
}
