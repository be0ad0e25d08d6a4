package com.huawei.fastapp.callback;

/**
 * Holds the result of one callback. done becomes true on the first setResult and is never reset,
 * and a later call overwrites value.
 */
public class CallbackResult {

    private boolean done = false;

    private Object value;
    /**
     * Check whether this callback is completed.
     *
     * @return return true or false.
     */
    public boolean isDone() {
        return done;
    }
    /**
     * Get the result of the finished callback.
     *
     * @return the result of this callback.
     */
    public Object getValue() {
        return value;
    }
    /**
     * Set the result of this callback.
     *
     * @param result result need to be set.
     */
    public void setResult(Object result) {
        this.done = true;
        this.value = result;
    }
}
