package com.huawei.fastapp.utils;

import java.util.Collection;

/**
 * 集合类工具
 */
public class CollectionUtils {
    /**
     * 判断集合是否为空
     *
     * @param collection collection
     * @return 是否为空
     */
    public static boolean isEmpty(Collection collection) {
        // Null and empty are both treated as empty.
        return collection == null || collection.isEmpty();
    }
}
