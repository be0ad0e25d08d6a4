/*
 * Base for download jobs run as a Runnable; each holds a Context and the DistributeCallback that a
 * subclass reports to.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.fastapp.distribute.service.DistributeCallback
import java.util.concurrent.FutureTask
import kotlin.jvm.JvmField

abstract class AbstractDownloadTask(val context : Context, @JvmField var taskResult : DistributeCallback) : Runnable {

    companion object {
        @JvmField
        var STATUS_IDLE = 0

        @JvmField
        var STATUS_WAITING = 1

        @JvmField
        var STATUS_DONE = 2
    }

    /**
     * Wraps this task itself, so running the future calls run, and isDone then turns true.
     */
    private val future = FutureTask<Void>(this, null)

    var status = STATUS_WAITING

    fun onStart() {

    }

    fun onCancel() {

    }

    fun getFuture(): FutureTask<*> {
        return future
    }

    fun isDone() : Boolean {
        return future.isDone
    }
}
