/*
 * A process-wide TaskExecutor that forwards disk IO work, main-thread posting and main-thread
 * checks to a delegate, which starts as a DefaultTaskExecutor. The two static Executor wrappers
 * look up the singleton on each call, so they reach whatever delegate it holds at that moment.
 * getInstance uses double-checked locking on a volatile field, so the instance is built only once.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class AppTaskExecutor
        extends TaskExecutor {

  private static volatile AppTaskExecutor instance;
  @NonNull
  private static final Executor mainThreadExecutor = new Executor() {

    @Override
    public void execute(Runnable runnable) {
      AppTaskExecutor.getInstance().postToMainThread(runnable);
    }
  };
  @NonNull
  private static final Executor ioExecutor = new Executor() {

    @Override
    public void execute(Runnable runnable) {
      AppTaskExecutor.getInstance().executeOnDiskIO(runnable);
    }
  };
  @NonNull
  private TaskExecutor defaultDelegate = new DefaultTaskExecutor();


  @NonNull
  private TaskExecutor delegate = this.defaultDelegate;


  private AppTaskExecutor() {
  }


  @NonNull
  public static Executor getIoExecutor() {
    return ioExecutor;
  }


  @NonNull
  public static AppTaskExecutor getInstance() {
    if (instance != null) {
      return instance;
    }
    AppTaskExecutor executor;
    synchronized (AppTaskExecutor.class) {
      if (instance == null) {
        instance = new AppTaskExecutor();
      }
      // The instance is read into a local inside the lock, so the returned value is the one seen
      // under synchronization.
      executor = instance;
    }
    return executor;
  }


  @Override
  public void executeOnDiskIO(Runnable runnable) {
    this.delegate.executeOnDiskIO(runnable);
  }


  @Override
  public boolean isMainThread() {
    return this.delegate.isMainThread();
  }


  @Override
  public void postToMainThread(Runnable runnable) {
    this.delegate.postToMainThread(runnable);
  }
}
