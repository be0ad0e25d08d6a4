/*
 * Base for units of work run by the dispatcher: each task wraps itself in a FutureTask so it can
 * be cancelled and checked for completion, and priority sorts ascending, so PRIORITY_HIGH runs
 * first.
 */
package com.huawei.fastapp.distribute.tasks

import android.content.Context
import com.huawei.fastapp.distribute.service.ITaskResult
import java.util.concurrent.FutureTask

abstract class BaseTask(mContext: Context, @JvmField var taskResult: ITaskResult) : Runnable {
    var context: Context = mContext
    var futureTask: FutureTask<*>
    var priority = PRIORITY_NORMAL

    init {
        // Running futureTask invokes this run(), and its result is always null.
        futureTask = FutureTask<Any?>(this, null)
    }

    fun cancel(isInterrupt: Boolean): Boolean {
        return futureTask.cancel(isInterrupt)
    }

    fun isDone(): Boolean {
        return futureTask.isDone
    }

    fun onStart() {}
    fun onFinish() {}

    companion object {
        private const val TAG = "BaseTask"
        @JvmField var PRIORITY_HIGH = 0
        @JvmField var PRIORITY_NORMAL = 1
        @JvmField var PRIORITY_LOW = 2
    }
}
