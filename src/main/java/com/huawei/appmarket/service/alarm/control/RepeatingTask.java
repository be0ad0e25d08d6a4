/*
 * Base for background tasks run in three steps. execute calls prepareInput, passes its result to
 * doWork, then hands the input and the output to onWorkResult. Subclasses supply the steps, and an
 * InterruptedException from any of them propagates out of execute. A listener can be stored and
 * read back.
 */
package com.huawei.appmarket.service.alarm.control;

import android.content.Context;

import com.tortetia.litegames.Logger4;
import com.huawei.secure.android.common.intent.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RepeatingTask<C, R> {
    /**
     * Static and package-private, so one map of integers per task class is shared by every
     * subclass across this package. ConcurrentHashMap rejects null keys and values.
     */
    static final Map<Class<? extends RepeatingTask<?, ?>>, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Defaults to the base class's simple name unless a subclass reassigns it; execute logs
     * getClass() instead.
     */
    protected String taskName = RepeatingTask.class.getSimpleName();
    private d listener;

    protected abstract C prepareInput(Context context) throws InterruptedException;

    protected abstract R doWork(Context context, C input) throws InterruptedException;

    protected abstract void onWorkResult(Context context, C input, R output) throws InterruptedException;

    /**
     * Set task listeners.
     *
     * @param listener task listener
     */
    public void setListener(d listener) {
        this.listener = listener;
    }

    /**
     * Perform a loaded task.
     *
     * @param context Context
     * @throws InterruptedException an exception occurs
     */
    public void execute(Context context) throws InterruptedException {
        Logger4.debug("ScheduleRepeatService", " preExecute task:" + getClass().getSimpleName());
        C input = prepareInput(context);
        // doWork finishes before onWorkResult starts, and both receive the same input object.
        onWorkResult(context, input, doWork(context, input));
    }

    /**
     * Get the listener of the task.
     *
     * @return Listener
     */
    public d getListener() {
        return listener;
    }
}
