/*
 * A callback invoked for one item, together with an optional Context.
 */
package com.huawei.fastapp.album

import android.content.Context

interface ItemAction<T> {
    /**
     * 项目通知动作
     */
    fun onItem(context: Context?, item: T)
}
