/*
 * Runs a group of independent callables in parallel on one bounded thread pool and merges their
 * outcomes into a single result for one request id. execute submits each task, stores their
 * futures on the TaskGroup, then submits one extra wait job. That job collects each future in list
 * order under the task's own timeout, records OK, TIMEOUT, EXCEPTION or INTERRUPT by task name,
 * and hands the merged Result to the callback. The TaskGroup is the state shared between calls:
 * await and cancel act only on the futures the most recent execute left there. Container is a
 * mutable holder and Waiter a one-shot latch.
 */
package com.huawei.fastapp.app.utils;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.app.creator.NamedThreadFactory;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Function:This class provides a request merge tool.
 */
public class AsyncMergeRequestUtil {
    private static final String TAG = "AsyncMergeRequestUtil";
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_TIME_S = 30;
    private static final int MAX_BLOCKING_TASK = 300;
    /**
     * Four core threads run jobs; extra threads up to eight are created only once the queue
     * already holds 300 waiting jobs, and idle extras end after 30 s. When all eight are busy and
     * the queue is full, CallerRunsPolicy runs the job on the submitting thread, so execute itself
     * can block while running a task or even the wait job. Example: with four long tasks running
     * and 300 queued, the next four submissions start new threads and the one after that runs on
     * the caller.
     */
    private ExecutorService requestService = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME_S, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(MAX_BLOCKING_TASK),
                    new NamedThreadFactory(AsyncMergeRequestUtil.TAG, null),
                    new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * execute compares the first element of the returned pair with its own request id, so it must
     * be the id of the request whose data the second element holds; a different id stops the merge
     * and suppresses the callback.
     */
    @FunctionalInterface
    public interface ICallable {
        /**
         * execute the task
         *
         * @param requestId global serialized number
         * @return pair, the left value is requestId of executing, right value is result of task
         * @throws Exception if task failed
         */
        Pair<Long, Object> call(long requestId) throws Exception;
    }

    /**
     * 任务的抽象
     */
    public static class Task {
        private String name;
        private ICallable callable;
        /**
         * Per-task limit for the wait job's timed get; left at 0, a task not already finished when
         * the wait job reaches it is recorded as TIMEOUT.
         */
        private long timeoutMs;
        /**
         * Optional hook that cancel() runs before interrupting this task's future; it takes no
         * part in equals or hashCode.
         */
        private Runnable cancel;

        private Task(Builder builder) {
            name = builder.name;
            callable = builder.callable;
            cancel = builder.cancel;
            timeoutMs = builder.timeoutMs;
        }

        /**
         * Equality uses name, callable and timeout, so TaskGroup.remove can drop a task by using
         * another Task built with the same values.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            } else {
                Task task = (Task) obj;
                return timeoutMs == task.timeoutMs &&
                        Objects.equals(name, task.name) &&
                        Objects.equals(callable, task.callable);
            }
        }

        @NonNull
        public ICallable getCallable() {
            return callable;
        }

        public Runnable getCancel() {
            return cancel;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public long getTimeoutMs() {
            return timeoutMs;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, callable, timeoutMs);
        }

        @Override
        public String toString() {
            return "Task{" +
                    "name='" + name + '\'' +
                    ", callable=" + callable +
                    ", timeoutMs=" + timeoutMs +
                    '}';
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * build performs no checks, so unset fields stay null or 0; a task without a callable
         * fails only when execute runs it, and then shows up as EXCEPTION in the result.
         */
        public static final class Builder {
            private String name;
            private ICallable callable;
            private Runnable cancel;
            private long timeoutMs;

            private Builder() {
            }

            @NonNull
            public Task build() {
                return new Task(this);
            }

            @NonNull
            public Builder callable(@NonNull ICallable callable) {
                this.callable = callable;
                return this;
            }

            @NonNull
            public Builder cancel(@Nullable Runnable cancel) {
                this.cancel = cancel;
                return this;
            }

            @NonNull
            public Builder name(@NonNull String name) {
                this.name = name;
                return this;
            }

            @NonNull
            public Builder timeoutMs(long timeoutMs) {
                this.timeoutMs = timeoutMs;
                return this;
            }
        }
    }

    /**
     * 任务组的抽象
     */
    public static class TaskGroup {
        private String name;
        private List<Task> tasks;
        private long waitTimeOutMs;
        /**
         * Written by execute and read by cancel; each execute replaces it, so cancel reaches only
         * the futures of the latest run.
         */
        private List<Pair<Task, Future<Pair<Long, Object>>>> taskFutures;
        /**
         * Future of the collecting job, blocked on by await and interrupted by cancel; its value,
         * void.class, carries no data.
         */
        private Future<Class<Void>> waitFuture;

        private TaskGroup(Builder builder) {
            name = builder.name;
            // Keeps the builder's list itself, so add, remove and any outside change to that list
            // alter the tasks that later execute calls iterate.
            tasks = builder.tasks;
            waitTimeOutMs = builder.waitTimeOutMs;
        }

        private List<Pair<Task, Future<Pair<Long, Object>>>> getTaskFutures() {
            return taskFutures;
        }

        private Future<Class<Void>> getWaitFuture() {
            return waitFuture;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        private void setTaskFutures(List<Pair<Task, Future<Pair<Long, Object>>>> taskFutures) {
            this.taskFutures = taskFutures;
        }

        private void setWaitFuture(Future<Class<Void>> waitFuture) {
            this.waitFuture = waitFuture;
        }

        public void add(@NonNull Task task) {
            tasks.add(task);
        }

        public void addAll(Collection<Task> ats) {
            tasks.addAll(ats);
        }

        /**
         * Only the name and the task list count; the wait timeout and the stored futures are
         * ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            } else {
                TaskGroup taskGroup = (TaskGroup) obj;
                return Objects.equals(name, taskGroup.name) &&
                        Objects.equals(tasks, taskGroup.tasks);
            }
        }

        public String getName() {
            return name;
        }

        public List<Task> getTasks() {
            return tasks;
        }

        public long getWaitTimeOutMs() {
            return waitTimeOutMs;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, tasks);
        }

        public boolean remove(@NonNull Task e) {
            return tasks.remove(e);
        }

        public boolean removeAll(@NonNull Collection<Task> ats) {
            return tasks.removeAll(ats);
        }

        @Override
        public String toString() {
            return "TaskGroup{" +
                    "name='" + name + '\'' +
                    ", tasks=" + tasks +
                    '}';
        }

        public static final class Builder {
            private String name;
            private List<Task> tasks;
            /**
             * Left at 0, await does a zero-length timed get and throws TimeoutException unless the
             * wait job already finished; a negative value makes await wait without limit.
             */
            private long waitTimeOutMs;

            private Builder() {
            }

            @NonNull
            public TaskGroup build() {
                return new TaskGroup(this);
            }

            @NonNull
            public Builder name(@NonNull String name) {
                this.name = name;
                return this;
            }

            @NonNull
            public Builder tasks(@NonNull List<Task> tasks) {
                this.tasks = tasks;
                return this;
            }

            @NonNull
            public Builder waitTimeOutMs(long waitTimeOutMs) {
                this.waitTimeOutMs = waitTimeOutMs;
                return this;
            }
        }
    }

    /**
     * 回调函数
     */
    @FunctionalInterface
    public interface ICallback {
        /**
         * 结果回调函数
         *
         * @param requestId 请求id
         * @param taskGroup 任务组
         * @param result 任务结果
         */
        void result(long requestId, @NonNull TaskGroup taskGroup, @NonNull Result result);
    }

    /**
     * 任务组结果
     */
    public static class Result {
        /**
         * Keyed by task name, so of two tasks with the same name only the entry written last
         * survives, and get returns null for a name never recorded, as with an empty group.
         */
        private Map<String, Pair<Task, Value>> results = new HashMap<>();

        /**
         * 任务执行状态
         */
        public enum Type {
            OK,
            EXCEPTION,
            TIMEOUT,
            INTERRUPT
        }

        private Result() {
        }

        private void add(@NonNull Task task, @NonNull Type type, @Nullable Object v, @Nullable String msg) {
            results.put(task.getName(), new Pair<Task, Value>(task, new Value(type, msg, v)));
        }

        @Nullable
        public Value get(@NonNull String name) {
            Pair<Task, Value> pair = results.get(name);
            if (pair == null) {
                return null;
            } else {
                return pair.second;
            }
        }

        @Override
        public String toString() {
            return "Result{" +
                    "results=" + results +
                    '}';
        }

        /**
         * 任务执行结果
         */
        public static class Value {
            private Type type;
            private String msg;
            private Object result;

            public Value(Type type, String msg, Object result) {
                this.type = type;
                this.msg = msg;
                this.result = result;
            }

            public String getMsg() {
                return msg;
            }

            public Object getResult() {
                return result;
            }

            public Type getType() {
                return type;
            }

            @Override
            public String toString() {
                return "Value{" +
                        "type=" + type +
                        ", msg='" + msg + '\'' +
                        ", result=" + result +
                        '}';
            }
        }
    }

    /**
     * 结果容器
     *
     * @param <T> 容器数据类型
     */
    public static class Container<T> {
        /**
         * The no-argument constructor starts the holder with null.
         */
        private T object;

        public Container() {
            this(null);
        }

        public Container(T object) {
            this.object = object;
        }

        public T get() {
            return object;
        }

        public void set(T object) {
            this.object = object;
        }
    }

    /**
     * 计数同步
     */
    public static class Waiter {
        /**
         * Count of one: the first done() releases every current and later await call, and further
         * done() calls change nothing.
         */
        private CountDownLatch latch;

        public Waiter() {
            latch = new CountDownLatch(1);
        }

        /**
         * An interrupt is logged and the thread's interrupt flag is set again, so returning does
         * not prove done() was called.
         */
        public void await() {
            try {
                latch.await();
            } catch (InterruptedException exception) {
                FastLogUtils.i("Ignored exception " + InterruptedException.class.getSimpleName() + " exception: ",
                    exception.getMessage());
                Thread.currentThread().interrupt();
            }
        }

        public void done() {
            latch.countDown();
        }
    }

    /**
     * Function:Waits for the task group to complete.
     */

    public void await(@NonNull TaskGroup taskGroup) throws InterruptedException,
        ExecutionException, TimeoutException {
        // Before any execute on this group there is no wait future, so the call returns at once.
        if (taskGroup.getWaitFuture() == null) {
            return;
        }
        // ExecutionException here carries whatever the wait job threw, including an exception
        // thrown by the callback, since the callback runs inside that job.
        if (taskGroup.getWaitTimeOutMs() >= 0L) {
            taskGroup.getWaitFuture().get(taskGroup.getWaitTimeOutMs(), TimeUnit.MILLISECONDS);
        } else {
            taskGroup.getWaitFuture().get();
        }
    }

    /**
     * Function:The cancel can terminate the task.
     */
    public void cancel(@NonNull TaskGroup taskGroup) {
        // Each task's own cancel hook runs before its future is interrupted, so the callable can
        // stop work an interrupt alone may not reach; futures already finished are unaffected by
        // cancel(true).
        if (!CollectionUtil.isEmpty(taskGroup.getTaskFutures())) {
            for (Pair<Task, Future<Pair<Long, Object>>> tasks : taskGroup.getTaskFutures()) {
                Task task = tasks.first;
                Future<Pair<Long, Object>> future = tasks.second;
                if (task.getCancel() != null) {
                    task.getCancel().run();
                }
                future.cancel(true);
            }
        }
        // Task futures are cancelled first; if the wait job is blocked on one of them, its get
        // throws CancellationException, which none of its catch clauses handle, so the job ends
        // without calling the callback.
        if (taskGroup.getWaitFuture() != null) {
            taskGroup.getWaitFuture().cancel(true);
        }
    }

    /**
     * Function:The execute runs the tasks of a task group for one request id and reports the merged result.
     */
    public void execute(long requestId, @NonNull TaskGroup taskGroup, @NonNull ICallback callback) {
        // An empty group gets an empty Result synchronously on the calling thread and no new
        // futures are stored.
        if (CollectionUtil.isEmpty(taskGroup.getTasks())) {
            callback.result(requestId, taskGroup, new Result());
            return;
        }
        final List<Task> tasks = taskGroup.getTasks();
        List<Pair<Task, Future<Pair<Long, Object>>>> futures = new LinkedList<>();
        for (Task task : tasks) {
            // Each task is submitted before the wait job, so in the FIFO queue they sit ahead of
            // it.
            Future<Pair<Long, Object>> future = requestService.submit(() -> task.getCallable().call(requestId));
            futures.add(new Pair<>(task, future));
        }
        taskGroup.setTaskFutures(futures);
        // Filled only inside the wait job and passed to the callback on that same thread.
        final Result result = new Result();
        taskGroup.setWaitFuture(requestService.submit(() -> {
            boolean completed = true;
            // Futures are read one by one in submission order, and each timeout starts when the
            // loop reaches that task. Example: tasks A and B at 1000 ms each; if A times out after
            // 1000 ms, B is allowed up to another 1000 ms, so the merge can take about 2000 ms.
            for (Pair<Task, Future<Pair<Long, Object>>> taskFuture : futures) {
                Task task = taskFuture.first;
                Future<Pair<Long, Object>> future = taskFuture.second;
                try {
                    Pair<Long, Object> pair = future.get(task.getTimeoutMs(), TimeUnit.MILLISECONDS);
                    // The Long is unboxed for the comparison; a result carrying another id stops
                    // collection, skips the callback and leaves later futures unread.
                    if (pair.first != requestId) {
                        // 结果不属于本次请求，不回调
                        completed = false;
                        break;
                    }
                    result.add(task, Result.Type.OK, pair.second, "Task: " + task + " OK");
                } catch (TimeoutException exception) {
                    // 超时不中断流程
                    result.add(task, Result.Type.TIMEOUT, null,
                            "Task: " + task + " TIMEOUT: " + exception.getMessage());
                } catch (ExecutionException exception) {
                    // 异常不中断流程
                    result.add(task, Result.Type.EXCEPTION, null,
                            "Task: " + task + "EXCEPTION: " + exception.getMessage());
                } catch (InterruptedException exception) {
                    // 中断不中断流程
                    result.add(task, Result.Type.INTERRUPT, null,
                            "Task: " + task + "INTERRUPT: " + exception.getMessage());
                    // The flag is restored after the task is recorded, and the loop then moves on
                    // to the remaining tasks.
                    Thread.currentThread().interrupt();
                }
            }
            // Timeouts, exceptions and interrupts still count as completed; only an id mismatch
            // suppresses the callback.
            if (completed) {
                callback.result(requestId, taskGroup, result);
            }
        }, void.class));
    }

    /**
     * Function:The shutdown terminates the request service.
     */
    public void shutdown() {
        // shutdownNow interrupts running jobs and removes queued ones unrun, so their futures
        // never complete and an untimed await on such a group would block. Later submissions are
        // discarded by the caller-runs policy once the pool is shut down.
        requestService.shutdownNow();
    }
}
