package com.tortetia.litegames;

public class AsyncRunner {

  public static void runConcurrently(final Runnable task)
  {
    if (task == null) {
      return;
    }
    BackgroundExecutor.concurrent.execute(ThreadMode.CONCURRENT, new Listener() {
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
    BackgroundExecutor.serial.execute(new Listener() {
      @Override
      public void run() {
          task.run();
      }
    });
  }
}
