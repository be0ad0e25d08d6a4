/*
 * A generic callback that hands one result of type T to its implementer.
 */
package com.huawei.fastapp.album

interface Action<T> {
    /**
     * 通知动作
     */
    fun onResult(result: T)
}
