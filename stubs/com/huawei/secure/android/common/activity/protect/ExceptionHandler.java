// Stand-in for the security SDK's activity-protect ExceptionHandler: told about crashes that
// ActivityProtect catches on the main thread (bandage) and on other threads.
package com.huawei.secure.android.common.activity.protect;

public abstract class ExceptionHandler {
    protected abstract void onBandageExceptionHappened(Throwable ex);

    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable ex);
}
