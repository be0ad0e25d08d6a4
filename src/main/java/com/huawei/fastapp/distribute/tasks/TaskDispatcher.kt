/*
 * Runs BaseTask objects at most five at a time and keeps all queue bookkeeping on one
 * HandlerThread. Callers post add messages, the handler thread queues tasks by priority and starts
 * them on FastAPPExecutor, and each finished task posts a done message that frees its slot and
 * triggers a new scheduling pass. While a PRIORITY_HIGH task executes, other tasks stay pending.
 * executingTasks is shared state and also the lock.
 */
package com.huawei.fastapp.distribute.tasks

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.huawei.fastapp.distribute.tasks.processor.RealDownloadTask
import com.huawei.fastapp.executor.FastAPPExecutor
import com.huawei.fastapp.utils.FastLogUtils
import java.util.LinkedList
import java.util.concurrent.PriorityBlockingQueue

class TaskDispatcher {
    /**
     * Tasks started and not yet reported done, at most EXECUTING_MAX_COUNT; changed only inside
     * processMessage.
     */
    private var executingTasks: MutableList<BaseTask> = LinkedList()
    private val handler: Handler
    /**
     * Ordered by ascending priority, so 0 (PRIORITY_HIGH) comes first; equal priorities have no
     * guaranteed order.
     */
    private val pendingTasks: PriorityBlockingQueue<BaseTask>
    private fun addTasksLocked(tasks: List<BaseTask>, packageName: String?) {
        FastLogUtils.d(TAG, "addTask() packageName$packageName")
        // Removing the incoming tasks first keeps re-added tasks from appearing twice; done or
        // already executing tasks are then skipped.
        pendingTasks.removeAll(tasks)
        for (task in tasks) {
            if (task.isDone() || executingTasks.contains(task)) {
                continue
            }
            pendingTasks.offer(task)
        }
        scheduleTasks(packageName)
    }

    private fun scheduleTasks(packageName: String?) {
        if (executingTasks.size >= EXECUTING_MAX_COUNT) {
            return
        }

        // A PriorityBlockingQueue iterator does not follow priority order, so a sorted copy is
        // walked and tasks are removed from the queue itself.
        val iterator: Iterator<BaseTask> = pendingTasks.sortedWith(pendingTasks.comparator()).iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            // other tasks wait while a high-priority task is executing
            if (task.priority != BaseTask.PRIORITY_HIGH && hasHighPriorityTask()) {
                continue
            }
            // A task cancelled before it started counts as done and is dropped without running.
            if (task.isDone()) {
                pendingTasks.remove(task)
                continue
            }
            pendingTasks.remove(task)
            executingTasks.add(task)
            // The package name passed on comes from the message that triggered this pass, not
            // necessarily from the task's own add call.
            FastAPPExecutor.getExecutor().execute(TaskRunnable(task, packageName))

            if (executingTasks.size >= EXECUTING_MAX_COUNT) {
                return
            }
        }
    }

    private fun hasHighPriorityTask(): Boolean {
        var hasHigh = false
        if (executingTasks.isEmpty()) {
            return hasHigh
        }
        for (task in executingTasks) {
            if (task.priority == BaseTask.PRIORITY_HIGH) {
                hasHigh = true
                break
            }
        }
        return hasHigh
    }

    private fun onTaskFinished(task: BaseTask, packageName: String?) {
        executingTasks.remove(task)
        scheduleTasks(packageName)
    }

    fun addTask(task: BaseTask, packageName: String?) {
        val tasks: MutableList<BaseTask> = LinkedList()
        tasks.add(task)
        addTasks(tasks, packageName)
    }

    fun addTasks(tasks: List<BaseTask>?, packageName: String?) {
        postAddTasks(tasks, packageName)
    }

    /**
     * Runs on the handler thread as the Handler.Callback; returning false lets the Handler's own
     * handleMessage run afterwards as well.
     */
    fun processMessage(msg: Message): Boolean {
        synchronized(executingTasks) {
            when (msg.what) {
                MSG_ADD_TASKS -> {
                    val tasks: List<BaseTask> = msg.obj as List<BaseTask>
                    val thisPackageName = msg.data.getString(PACKAGE_NAME_KEY)
                    addTasksLocked(tasks, thisPackageName)
                }
                MSG_TASK_DONE -> {
                    val task = msg.obj as BaseTask
                    val thisPackageName = msg.data.getString(PACKAGE_NAME_KEY)
                    onTaskFinished(task, thisPackageName)
                }
            }
        }
        return false
    }

    /**
     * Returns false only when an executing RealDownloadTask has a non-foreground request for this
     * package; an empty list or no match gives true.
     */
    fun isDiffGameTask(packageName: String?): Boolean {
        FastLogUtils.d(TAG, "isDiffGameTask mExecutingTask.size:" + executingTasks.size);
        if (executingTasks.size > 0) {
            synchronized(executingTasks) {
                for ((i, task) in executingTasks.withIndex()) {
                    if (executingTasks[i] is RealDownloadTask) {
                        val request = (executingTasks[i] as RealDownloadTask).metadata
                        if (!request.isForegroundDownload
                                && request.packageName == packageName) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    fun postAddTasks(task: List<BaseTask>?, packageName: String?) {
        // Only a message is sent here; the queue changes later on the handler thread, so this call
        // returns before the tasks are queued.
        val message = Message()
        message.what = MSG_ADD_TASKS
        message.obj = task
        val bundle = Bundle()
        bundle.putString(PACKAGE_NAME_KEY, packageName)
        message.data = bundle
        handler.sendMessage(message)
    }

    fun postTaskDone(task: BaseTask?, packageName: String?) {
        val message = Message()
        message.what = MSG_TASK_DONE
        message.obj = task
        val bundle = Bundle()
        bundle.putString(PACKAGE_NAME_KEY, packageName)
        message.data = bundle
        handler.sendMessage(message)
    }

    /**
     * Runs on an executor thread: futureTask.run() calls task.run() and captures any exception,
     * get() rethrows it as ExecutionException or throws CancellationException for a cancelled
     * task, so onFinish is skipped in those cases, while finally always posts the done message
     * that frees the slot.
     */
    inner class TaskRunnable(var task: BaseTask, var packageName: String?) : Runnable {
        public override fun run() {
            try {
                task.onStart()
                task.futureTask.run()
                task.futureTask.get()
                task.onFinish()
            } finally {
                postTaskDone(task, packageName)
            }
        }
    }

    companion object {
        private const val TAG = "TaskDispatcher"
        private const val PACKAGE_NAME_KEY = "packageName"
        private const val EXECUTING_MAX_COUNT = 5
        private const val MSG_ADD_TASKS = 0
        private const val MSG_TASK_DONE = 1

        /**
         * The holder object creates the single dispatcher on first access.
         */
        @JvmStatic
        val instance: TaskDispatcher
            get() = TaskDispatcherHolder.dispatcher
    }

    init {
        val handlerThread = HandlerThread("IO-TaskDispatcher")
        handlerThread.start()
        handler = Handler(handlerThread.looper, Handler.Callback { msg -> processMessage(msg) })
        pendingTasks = PriorityBlockingQueue(1024, Comparator { task1, task2 -> task1.priority.compareTo(task2.priority) })
    }

    private object TaskDispatcherHolder {
        val dispatcher = TaskDispatcher()
    }
}
