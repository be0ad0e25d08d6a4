/*
 * Reads and writes elements of a JsonArr addressed by a string index, extending the caller's path
 * with "[index]". get parses the index and fetches the element. An element that is itself a
 * DataProxy is wrapped in a new JavaDataProxy chained to the caller's proxy, with a DataPath
 * carrying the extended path, so nested lookups keep their location. Any other element is returned
 * as is. set writes the value at the parsed index and returns the extended path.
 */
package com.huawei.flexiblelayout.json.proxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JavaDataProxy;
import com.huawei.flexiblelayout.json.JsonArr;

public class JsonArrProxy {
    private static String concatKeyPath(String path, int index) {
        return path + "[" + index + "]";
    }

    @Nullable
    public static Object get(
            @NonNull JsonArr current,
            @NonNull JavaDataProxy javaProxy,
            @NonNull String path,
            @NonNull String keyStr) throws NoSuchFieldException {
        int index = parseIndex(keyStr);
        Object v = current.get(index);
        if (v instanceof DataProxy) {
            String p = concatKeyPath(path, index);
            return new JavaDataProxy(
                    javaProxy,
                    new DataPath((DataProxy) v, p));
        } else if (v == null){
            // A null from the array is reported as a missing index, so get never returns null.
            throw new NoSuchFieldException("no such index: " + index + " on object: " + current);
        } else {
            return v;
        }
    }

    private static int parseIndex(String keyStr) throws NoSuchFieldException {
        int index;
        try {
            index = Integer.parseInt(keyStr);
        } catch (Exception e) {
            // Any parse failure, such as "x1", is turned into NoSuchFieldException, so callers
            // handle one exception type for bad and missing indexes.
            throw new NoSuchFieldException("invalid index format: " + keyStr);
        }
        return index;
    }

    @NonNull
    public static String set(
            @NonNull JsonArr current,
            @NonNull String path,
            @NonNull String keyStr,
            @Nullable Object v)throws NoSuchFieldException {
        int index = parseIndex(keyStr);
        current.set(index, v);
        return concatKeyPath(path, index);
    }
}
