/*
 * Serves expression lookups from a caller's map, wrapping it once in a MapWrapper when it is
 * built; getValueStore gives back that same wrapper on each call.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.huawei.flexiblelayout.parser.expr.model.MapWrapper;

import java.util.Map;

/**
 * An expression context whose values are the entries of a map.
 */
public class MapExpressionContext extends ExprContext2 {
    @NonNull
    private final MapModel store;

    public MapExpressionContext(@NonNull Map<String, Object> values) {
        this.store = new MapWrapper(values);
    }

    @NonNull
    @Override
    public MapModel getValueStore() {
        return store;
    }
}
