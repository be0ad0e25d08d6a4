/*
 * Key-value contract used across the JSON layer. It is a MapModel for expressions and a DataProxy
 * that JavaDataProxy can serve to scripts. Typed opt getters come with and without a default, the
 * put overloads return the object so calls can chain, and MixedJsonObj implements it as a layered
 * view.
 */
package com.huawei.flexiblelayout.json;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.proxy.DataProxy;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

/**
 * json obj
 */
public interface JsonObj extends MapModel, DataProxy {
    @NonNull
    String[] keys();

    Object get(@NonNull String key);

    int optInt(@NonNull String key);

    int optInt(@NonNull String key, int defVal);

    long optLong(@NonNull String key);

    long optLong(@NonNull String key, long defVal);

    double optDouble(@NonNull String key);

    double optDouble(@NonNull String key, double defVal);

    boolean optBoolean(@NonNull String key);

    boolean optBoolean(@NonNull String key, boolean defVal);

    @NonNull
    String optString(@NonNull String key);

    @NonNull
    String optString(@NonNull String key, String defVal);

    JsonObj optJsonObj(@NonNull String key);

    JsonArr optJsonArr(@NonNull String key);

    boolean isEmpty();

    boolean has(@NonNull String key);

    void set(@NonNull String key, Object value);

    Object remove(@NonNull String key);

    @NonNull
    JsonObj put(@NonNull String key, int value);

    @NonNull
    JsonObj put(@NonNull String key, long value);

    @NonNull
    JsonObj put(@NonNull String key, double value);

    JsonObj put(@NonNull String key, boolean value);

    @NonNull
    JsonObj put(@NonNull String key, String value);

    @NonNull
    JsonObj put(@NonNull String key, Object value);

    int size();
}
