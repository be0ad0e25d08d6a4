/*
 * Invoked with a LoadCallback, whose request yields an RpkLoadTask and whose proceed accepts one.
 */
package com.tortetia.litegames

/**
 * 请求处理者
 */
interface RequestHandler {
    companion object Companion

    operator fun invoke(callback: LoadCallback)

    interface LoadCallback {
        fun proceed(task: RpkLoadTask)

        fun request(): RpkLoadTask
    }
}
