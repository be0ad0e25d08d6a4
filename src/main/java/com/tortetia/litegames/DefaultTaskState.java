/*
 * Task state that adds nothing to TaskState except an empty finish().
 */
package com.tortetia.litegames;

public class DefaultTaskState extends TaskState {

    public DefaultTaskState() {

    }

    @Override
    protected TaskResult getResult() {
        return super.getResult();
    }

    @Override
    protected void finish() {
    }
}
