package com.tortetia.litegames;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * 判断列表或其他集合是否为空
     *
     * @param collection 待判断的集合
     * @return 集合为null或没有元素时返回true，否则返回false
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 判断Map是否为空
     *
     * @param map 待判断的Map
     * @return Map为null或没有元素时返回true，否则返回false
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 按顺序逐个比较两个列表的元素
     *
     * @param first 第一个列表
     * @param second 第二个列表
     * @return 两个列表都为空，或长度相同且每个位置的元素相等时返回true
     */
    public static <V> boolean isEqual(List<V> first, List<V> second) {
        if (isEmpty(first) || isEmpty(second)) {
            return isEmpty(first) && isEmpty(second);
        }
        return first.equals(second);
    }
}
