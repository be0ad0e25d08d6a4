/*
 * Exposes an ObjectGrid as a keyed map. The names, key order and size come from the wrapped object
 * type's target. get(key) resolves a name to a grid position and converts the stored value to a
 * Java value. get(x, y) returns raw values.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.bohr.api.java_ext.JavaValueConverter;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.tortetia.litegames.GridLookup;
import com.tortetia.litegames.ObjectGrid;
import com.tortetia.litegames.ResourceEntry;

/**
 * Object-like data table
 */
public class DataTable implements GridLookup, MapModel {
    private final ObjectGrid dataSource;
    private final BhObjectWrapper type;

    DataTable(ObjectGrid dataSource, BhObjectWrapper type) {
        this.dataSource = dataSource;
        this.type = type;
        // The grid's parent is set to the type's parent scope (its built-in methods) once, before
        // any lookup through this table.
        this.dataSource.setParent(type.getSource().getParent());
    }

    @Override
    public Object get(int x, int y) {
        Object ret = this.dataSource.get(x, y);
        // Binds a built-in method read from this table to the table, so a later call acts on this
        // table's data.
        if (ret instanceof BhObjectWrapper.BuiltinMethod) {
            ((BhObjectWrapper.BuiltinMethod) ret).setOwner(this);
        }
        return ret;
    }

    @Override
    public Object get(String key) {
        ResourceEntry index = type.getTarget().find(key);
        // The entry's depth and index serve as the grid's x and y coordinates.
        return JavaValueConverter.toJava(dataSource.get(index.depth(), index.index()));
    }

    @Override
    public boolean has(String key) {
        return type.getTarget().indexOf(key) >= 0;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows the type's key count, not what the grid holds.
        return size() == 0;
    }

    @Override
    public String[] keys() {
        return type.getTarget().keys();
    }

    @NonNull
    @Override
    public String toString() {
        return type.toString();
    }

    public BhObjectWrapper objectType() {
        return type;
    }

    @Override
    public int size() {
        return type.getTarget().size();
    }
}
