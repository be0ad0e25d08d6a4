/*
 * Read-only ListModel view over a caller's List<Object> for expressions. get, isEmpty and size
 * delegate to the held list reference, so later changes to that list show through.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.invoker.MethodDefine;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;

import java.util.List;

/**
 * List<Object> Wrapper for expressions.
 */
public class ObjectListWrapper implements ListModel {

    @NonNull
    private final List<Object> items;

    public ObjectListWrapper(@NonNull List<Object> items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        // An out-of-range index throws from the underlying list.
        return items.get(index);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @MethodDefine(alias = "size")
    @Override
    public int size() {
        return items.size();
    }

}
