package com.tortetia.litegames;

/**
 * Shared logger for the sequential task module, tagged "SequentialTask".
 */
public class TaskLogger extends Logger {
    public static final TaskLogger logger = new TaskLogger();

    private TaskLogger() {
        super("SequentialTask", 1);
    }
}
