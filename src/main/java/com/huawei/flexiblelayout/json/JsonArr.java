/*
 * Array contract used across the JSON layer. It is both a ListModel for expressions and a
 * DataProxy, so JavaDataProxy can serve it to scripts. Indexed opt getters come with and without a
 * default value, and every put returns a non-null JsonArr so appends can be chained.
 */
package com.huawei.flexiblelayout.json;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.proxy.DataProxy;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;

/**
 * json array
 */
public interface JsonArr extends ListModel, DataProxy {
    Object get(String key);

    Object get(int index);

    boolean optBoolean(int index);

    boolean optBoolean(int index, boolean defVal);

    double optDouble(int index);

    double optDouble(int index, double defVal);

    int optInt(int index);

    int optInt(int index, int defVal);

    long optLong(int index);

    long optLong(int index, long defVal);

    String optString(int index);

    String optString(int index, String defVal);

    JsonObj optJsonObj(int index);

    JsonArr optJsonArr(int index);

    boolean isEmpty();

    void set(String key, Object value);

    Object remove(int index);

    void set(int index, Object value);

    @NonNull
    JsonArr put(Object value);

    @NonNull
    JsonArr put(String value);

    @NonNull
    JsonArr put(boolean value);

    @NonNull
    JsonArr put(double value);

    @NonNull
    JsonArr put(long value);

    @NonNull
    JsonArr put(int value);

    int size();
}
