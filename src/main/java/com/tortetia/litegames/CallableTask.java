/*
 * Defers one call of registerRemoteUnchecked with a fixed argument so it can run as a Callable,
 * for example on an executor; call always returns null.
 */
package com.tortetia.litegames;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public final SubpackageUpdaterImpl task;

    public final String argument;

    public CallableTask(SubpackageUpdaterImpl task, String argument) {
        this.task = task;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        this.task.registerRemoteUnchecked(this.argument);
        return null;
    }
}
