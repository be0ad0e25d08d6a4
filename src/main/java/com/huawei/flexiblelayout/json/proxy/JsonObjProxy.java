/*
 * Reads and writes entries of a JsonObj by key, extending the caller's path as "path.key". get
 * wraps a nested DataProxy value in a JavaDataProxy chained to the caller's proxy, with a DataPath
 * holding the extended path. It returns any other value directly. set stores the value and returns
 * the extended path, and it does not check that the key already existed.
 */
package com.huawei.flexiblelayout.json.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JavaDataProxy;
import com.huawei.flexiblelayout.json.JsonObj;

public class JsonObjProxy {
    private static String concatKeyPath(String path, String key) {
        return path + "." + key;
    }

    @Nullable
    public static Object get(
            @NonNull JsonObj current,
            @NonNull JavaDataProxy javaProxy,
            @NonNull String path,
            @NonNull String key)
            throws NoSuchFieldException {
        Object v = current.get(key);
        if (v instanceof DataProxy) {
            String p = concatKeyPath(path, key);
            return new JavaDataProxy(
                    javaProxy,
                    new DataPath((DataProxy) v, p));
        } else if (v == null){
            // A null result, whether the key is absent or holds null, is reported as a missing
            // key.
            throw new NoSuchFieldException("no such key: " + key + " on object: " + current);
        } else {
            return v;
        }
    }

    @NonNull
    public static String set(
            @NonNull JsonObj current,
            @NonNull String path,
            @NonNull String key,
            @Nullable Object v) {
        current.set(key, v);
        return concatKeyPath(path, key);
    }
}
