/*
 * Expression context backed by its own map store. The store is created with the instance, and
 * getValueStore returns that same object on every call, so values put into it last as long as this
 * context.
 */
package com.huawei.flexiblelayout.css.function;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.huawei.flexiblelayout.parser.expr.model.MapWrapper;
import com.tortetia.litegames.ExprContext2;

public class ContextValueStore extends ExprContext2 {

    private final Context context;
    private final MapModel valueStore = new MapWrapper(new ArrayMap<String, Object>());

    public ContextValueStore(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MapModel getValueStore() {
        return valueStore;
    }
}
