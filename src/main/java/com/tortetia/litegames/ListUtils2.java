package com.tortetia.litegames;

import java.util.List;

public final class ListUtils2 {
    /**
     * 判断ArrayList或其他列表类型是否为空
     *
     * @param list 待判断的列表
     * @param <V>  列表的元素类型参数
     * @return 列表为空时返回true，否则返回false
     */
    public static <V> boolean isEmpty(List<V> list) {
        // Delegates directly to ListUtils.isEmpty, so null handling follows that method.
        return ListUtils.isEmpty(list);
    }
}
