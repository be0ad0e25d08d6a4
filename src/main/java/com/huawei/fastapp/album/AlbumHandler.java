package com.huawei.fastapp.album;

import android.content.Context;

/**
 * 文件处理器.
 *
 */
public interface AlbumHandler<T> {
    /**
     * 处理文件.
     *
     * @param context  A context.
     * @param argument The files.
     */
    void handle(Context context, T argument);
}
