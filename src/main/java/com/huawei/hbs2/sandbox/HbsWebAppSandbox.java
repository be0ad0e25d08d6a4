/*
 * Bound `Service` that hands out its `SandboxBinder` to every client that binds to it. The nested
 * subclasses add no behavior. They only give the platform several distinct service classes, each
 * of which can be declared and bound on its own.
 */
package com.huawei.hbs2.sandbox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class HbsWebAppSandbox extends Service {
    /**
     * One binder per service instance, created with the service and returned for every bind.
     */
    private final SandboxBinder binder = new SandboxBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Empty subclass; only its distinct class name sets it apart.
     */
    public static class SandboxInstance0 extends HbsWebAppSandbox {
    }

    public static class SandboxInstance1 extends HbsWebAppSandbox {

    }

    public static class SandboxInstance2 extends HbsWebAppSandbox {
    }

    public static class SandboxInstance3 extends HbsWebAppSandbox {

    }

    public static class SandboxInstance4 extends HbsWebAppSandbox {

    }

    public static class SandboxInstance5 extends HbsWebAppSandbox {

    }

    public static class SandboxInstanceH5 extends HbsWebAppSandbox {

    }

    /**
     * Sandbox of the service process.
     */
    public static class SandboxInstanceForService extends HbsWebAppSandbox {
    }
}
