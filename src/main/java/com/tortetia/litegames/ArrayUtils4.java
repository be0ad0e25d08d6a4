package com.tortetia.litegames;

/**
 * Static helper only; isEmpty just delegates to ArrayUtils.isNullOrEmpty.
 */
public final class ArrayUtils4 {

    /**
     * 数组是否为{@code null} 或 空
     *
     * @param <V>   数组元素的类型
     * @param array 待检验的数组
     * @return 若为{@code null}或空，返回{@code true}；否则返回{@code false}。
     */
    public static <V> boolean isEmpty(V[] array) {
        return ArrayUtils.isNullOrEmpty(array);
    }
}
