/*
 * Schedules download tasks so that at most five run at once, with waiting tasks ordered by their
 * status value. Adding tasks and finishing one are both posted as messages to a private
 * HandlerThread, whose callback handles them one at a time while holding the executingTasks lock.
 * enqueueTasks and onTaskFinished then call dispatchTasks, which moves queued tasks onto the
 * shared IO executor. Each TaskRunnable posts a finish message when its task ends, which frees a
 * slot and triggers the next dispatch. getInstance returns one shared dispatcher.
 */
package com.tortetia.litegames

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.huawei.fastapp.distribute.tasks.processor.RpkDownloadTask
import com.huawei.fastapp.utils.FastLogUtils
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.PriorityBlockingQueue

class TaskDispatcher {

    private var executingTasks: MutableList<AbstractDownloadTask>
    private val handler: Handler
    private val taskQueue: PriorityBlockingQueue<AbstractDownloadTask>

    init {
        executingTasks = LinkedList()
        val thread = HandlerThread("IO-TaskDispatcher")
        thread.start()
        handler = Handler(thread.looper) { msg ->
            handleMessage(msg)
        }
        // 1024 is only the initial capacity, and the queue grows beyond it; lower status values
        // sort first.
        taskQueue = PriorityBlockingQueue(1024
        ) { o1: AbstractDownloadTask, o2: AbstractDownloadTask ->
            o1.status.compareTo(o2.status)
        }
    }

    private fun enqueueTasks(tasks: List<AbstractDownloadTask>, initiator: String?) {
        FastLogUtils.d(TAG, "addTask() packageName$initiator")
        // Removing the given tasks before offering them again lets a task that is already waiting
        // be placed again by its current status without a duplicate entry.
        taskQueue.removeAll(tasks)
        for (task in tasks) {
            // Finished tasks and tasks already running are not queued again.
            if (!task.isDone && task !in executingTasks) {
                taskQueue.offer(task)
            }
        }
        dispatchTasks(initiator)
    }

    /**
     * 按照优先级，分发可执行的任务
     */
    private fun dispatchTasks(initiator: String?) {
        // With MAX_CAPACITY at 5, nothing new starts while five tasks are running; the next finish
        // message triggers another pass.
        if (executingTasks.size >= MAX_CAPACITY) {
            return
        }
        // Iterates a sorted copy, because the queue's own iterator gives no order and the loop
        // removes tasks from the queue as it goes.
        val it = taskQueue.sortedWith(taskQueue.comparator()).iterator()
        while (it.hasNext()) {
            val task = it.next()
            if (task.status != AbstractDownloadTask.STATUS_IDLE && hasPriorityTask()) {
                continue // leave it queued while an IDLE-status task is executing
            }
            // A task that is already done is dropped from the queue without being run and does not
            // take a slot.
            val taskDone = task.isDone
            taskQueue.remove(task)
            if (!taskDone) {
                executingTasks.add(task)
                ExecutorManager.ioExecutor().execute(TaskRunnable(task, initiator))
                if (executingTasks.size >= MAX_CAPACITY) {
                    break
                }
            }
        }
    }

    /**
     * True when any executing task has STATUS_IDLE, and false when nothing is executing.
     */
    private fun hasPriorityTask(): Boolean {
        if (executingTasks.isEmpty()) {
            return false
        }
        for (task in executingTasks) {
            if (task.status == AbstractDownloadTask.STATUS_IDLE) {
                return true
            }
        }
        return false
    }

    private fun onTaskFinished(executedTask: AbstractDownloadTask, initiator: String?) {
        executingTasks.remove(executedTask)
        dispatchTasks(initiator)
    }

    /**
     * 派发任务到队列中，进行调度
     *
     * @param task task
     */
    fun addTask2(task: AbstractDownloadTask, initiator: String?) {
        // Wraps the single task in a list so it takes the same add path as addTasks.
        val tasks: MutableList<AbstractDownloadTask> = LinkedList()
        tasks.add(task)
        addTasks(tasks, initiator)
    }

    /**
     * 派发任务到队列中，进行调度
     *
     * @param tasks tasks
     */
    fun addTasks(tasks: List<AbstractDownloadTask>?, initiator: String?) {
        postTaskList(tasks, initiator)
    }

    /**
     * Runs on the dispatcher thread; returning false lets the Handler go on to its own
     * handleMessage, which this plain Handler leaves empty.
     */
    fun handleMessage(msg: Message): Boolean {
        synchronized(executingTasks) {
            when (msg.what) {
                WHAT_ADD_TASKS -> {
                    val tasks = msg.obj as List<AbstractDownloadTask>
                    val packageName = msg.data.getString(INITIATOR) as String
                    enqueueTasks(tasks, packageName)
                }

                WHAT_FINISH_TASK -> {
                    val task = msg.obj as AbstractDownloadTask
                    val packageName = msg.data.getString(INITIATOR) as String
                    onTaskFinished(task, packageName)
                }
            }
        }
        return false
    }

    /**
     * @param packageName current download request packageName
     * @return true if no foreground download task of the same game is executing
     */
    fun isNoSameGameTaskRunning(packageName: String?): Boolean {
        FastLogUtils.d(TAG, "isDiffGameTask mExecutingTask.size:" + executingTasks.size)
        if (executingTasks.size > 0) {
            synchronized(executingTasks) {
                // Only foreground, non-update RpkDownloadTask requests count; any of these with
                // the same package name makes the result false, and no match gives true.
                for (executingTask in executingTasks) {
                    //only check rpk download task
                    if (executingTask is RpkDownloadTask) {
                        val executingRequest = executingTask.request
                        //isBackground or update
                        if (executingRequest.isBackground || executingRequest.isUpdate) {
                            continue
                        }
                        if (executingRequest.packageName == packageName) {
                            //from same game
                            return false
                        }
                    }
                }
            }
        }
        //no same game task running
        return true
    }

    fun postTaskList(tasks: List<AbstractDownloadTask>?, packageName: String?) {
        // The list and initiator travel in the message, so enqueueTasks runs later on the
        // dispatcher thread rather than in the caller.
        val msg = Message()
        msg.what = WHAT_ADD_TASKS
        msg.obj = tasks
        val bundle = Bundle()
        bundle.putString(INITIATOR, packageName)
        msg.data = bundle
        handler.sendMessage(msg)
    }

    /**
     * Posts a WHAT_FINISH_TASK message; TaskRunnable calls this once its task ends.
     */
    fun postTask(task: AbstractDownloadTask?, packageName: String?) {
        val msg = Message()
        msg.what = WHAT_FINISH_TASK
        msg.obj = task
        val bundle = Bundle()
        bundle.putString(INITIATOR, packageName)
        msg.data = bundle
        handler.sendMessage(msg)
    }

    inner class TaskRunnable(private var task: AbstractDownloadTask, private var packageName: String?) :
        Runnable {

        /**
         * future.run does the work on this executor thread, and get then throws
         * CancellationException if the task was cancelled, which becomes onCancel; the finally
         * block posts the finish message for every outcome, including other exceptions.
         */
        override fun run() {
            try {
                task.onStart()
                task.future.run()
                task.future.get()
            } catch (e: CancellationException) {
                task.onCancel()
            } finally {
                postTask(task, packageName)
            }
        }

    }

    companion object {

        private const val TAG = "TaskDispatcher"

        private const val MAX_CAPACITY = 5

        private const val INITIATOR = "packageName"

        private const val WHAT_FINISH_TASK = 1

        private const val WHAT_ADD_TASKS = 0

        fun getInstance(): TaskDispatcher {
            return DispatcherHolder.dispatcher
        }

    }

    /**
     * Holder object initialised on the first getInstance call, giving a single shared dispatcher
     * and HandlerThread.
     */
    private object DispatcherHolder {

        val dispatcher = TaskDispatcher()

    }

}
