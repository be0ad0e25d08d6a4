/*
 * Base for task handlers built from task data. The data is converted to JSON once in the
 * constructor. Execute runs the subclass hook at most once per handler, guarded by running and
 * completed flags.
 */
package com.huawei.flexiblelayout.services.task;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;

/**
 * A JavaTaskHandler is a handler which take task data as constructor parameter.
 */
public abstract class JavaTaskHandler implements TaskHandler {
    /**
     * Set on the first execute and never cleared here, so later calls skip onExecute even before
     * complete is called.
     */
    private boolean isRunning = false;
    private boolean isCompleted = false;

    private final JsonObj mJsonData;
    private FLayout mLayout;
    private int mPosition;

    public JavaTaskHandler(Object task) {
        this.mJsonData = Jsons.getJsonObj(task);
    }

    /**
     * all task handlers should call this method when this task completed.
     */
    public void complete() {
        isCompleted = true;
    }

    protected abstract void onExecute(JsonObj taskData);

    @Override
    public final void execute(FLayout layout, int position) {
        // Layout and position are stored before the guard, so the getters reflect the latest call
        // even when the task does not run again.
        this.mLayout = layout;
        this.mPosition = position;
        if (isRunning() || isCompleted()) {
            return;
        }
        isRunning = true;
        onExecute(mJsonData);
    }

    public FLayout getLayout() {
        return mLayout;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }
}
