/*
 * Broadcasts login results to every stream made by createStream. Each stream's source sits in a
 * list guarded by lock, and disposing the stream removes its source through SourceDisposer.
 */
package com.tortetia.litegames

import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.taskstream.Action
import com.huawei.hmf.taskstream.TaskStream
import com.huawei.hmf.taskstream.TaskStreamSource

/**
 * 登录结果通知管理类
 *
 */
object LoginEventBus {

    private val sources: MutableList<TaskStreamSource<LoginResultBean>> = kotlin.collections.mutableListOf()
    private val lock: Any = Any()

    private class SourceDisposer(private val source: TaskStreamSource<LoginResultBean>): Action {
        override fun run() {
            synchronized(lock) { sources.remove(source) }
        }

    }

    fun refresh(bean: LoginResultBean) {
        AccountKitModule.INSTANCE.i("LoginResultManager", "refreshLoginResult")
        // Copies the list under lock and emits outside it, so a subscriber that disposes or
        // creates a stream during delivery cannot alter the list being walked; with no sources
        // nothing is emitted.
        synchronized(lock) { sources.toList() }.run {
            if (isEmpty()) return
            indices.forEach {
                this[it].onNext(bean)
            }
        }
    }

    fun createStream(): TaskStream<LoginResultBean> {
        AccountKitModule.INSTANCE.i("LoginResultManager", "createLoginResultStream")
        return TaskStreamSource<LoginResultBean>().let { source ->
            source.doOnDispose(SourceDisposer(source))
            synchronized(lock) { sources.add(source) }
            source.taskStream
        }
    }

}
