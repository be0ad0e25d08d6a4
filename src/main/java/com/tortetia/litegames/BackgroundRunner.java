/*
 * Wraps a Runnable in a Task2 and hands it either to the shared pool under the concurrent executor
 * type or to the background executor; a null runnable is dropped and nothing is submitted.
 */
package com.tortetia.litegames;

public class BackgroundRunner {
    public static void runConcurrently(final Runnable runnable) {
        if (runnable != null) {
            TaskExecutor.POOL.execute(ExecutorType.CONCURRENT, new Task2() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    public static void runInBackground(final Runnable runnable) {
        if (runnable != null) {
            TaskExecutor.BACKGROUND.submit(new Task2() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }
}
