package com.huawei.fastapp.album;

import androidx.annotation.NonNull;

/**
 * Receives a result.
 *
 */
public interface AlbumConsumer<T> {
    /**
     * Accept the result.
     *
     * @param target 适当的数据.
     */
    void accept(@NonNull T target);
}
