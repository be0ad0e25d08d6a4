package com.tortetia.litegames;

/**
 * The shared work queues of the UI kit.
 */
public final class WorkQueues {
    /**
     * The default queue: one serial thread and up to four concurrent ones, all named "Default".
     */
    public static final WorkDispatcher DEFAULT = new WorkDispatcher("Default");

    private WorkQueues() {
    }
}
