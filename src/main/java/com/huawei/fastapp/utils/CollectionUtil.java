/*
 * A null-tolerant emptiness check: a null collection counts as empty, otherwise Collection.isEmpty
 * decides.
 */
package com.huawei.fastapp.utils;

import java.util.Collection;

public class CollectionUtil {
    /**
     * 判断集合是否为空或者空值
     */
    public static boolean isEmpty(Collection<?> collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }
}
