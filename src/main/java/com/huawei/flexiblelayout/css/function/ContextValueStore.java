package com.huawei.flexiblelayout.css.function;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.KeyValueStore;
import com.tortetia.litegames.MapDataSource;

/**
 * An expression context whose store is one ArrayMap created per instance. Every call returns that
 * same store, so values written to it persist.
 */
public class ContextValueStore extends ExprContext2 {

    private final Context context;
    private final KeyValueStore valueStore = new MapDataSource(new ArrayMap<String, Object>());

    public ContextValueStore(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public KeyValueStore getValueStore() {
        return valueStore;
    }
}
