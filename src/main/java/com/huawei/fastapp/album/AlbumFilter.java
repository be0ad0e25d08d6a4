package com.huawei.fastapp.album;

/**
 * 文件过滤器.
 *
 */
public interface AlbumFilter<T> {
    /**
     * 计算.
     *
     * @param item 目标文件.
     * @return 过滤结果.
     */
    boolean test(T item);
}
