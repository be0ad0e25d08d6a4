/*
 * Hands runnables to the shared background executor, runConcurrently in concurrent mode and
 * runAsync in serial mode; a null task is ignored and nothing is queued.
 */
package com.tortetia.litegames;

public class AsyncRunner {

  public static void runConcurrently(final Runnable task)
  {
    if (task == null) {
      return;
    }
    BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new Runnable() {
      @Override
      public void run() {
          task.run();
      }
    });
  }

  public static void runAsync(final Runnable task)
  {
    if (task == null) {
      return;
    }
    BackgroundExecutor.INSTANCE.execute(ThreadMode.SERIAL, new Runnable() {
      @Override
      public void run() {
          task.run();
      }
    });
  }
}
