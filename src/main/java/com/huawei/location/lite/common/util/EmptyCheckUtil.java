/*
 * Null-tolerant emptiness checks: a null or zero-length collection or array counts as empty.
 */
package com.huawei.location.lite.common.util;

import java.util.Collection;

public class EmptyCheckUtil {
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
