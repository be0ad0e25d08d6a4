/*
 * Turns activity start and stop callbacks into foreground and background events for a
 * WlacReceiver. The Controller constructor registers the object on the application and seeds
 * isForeground from OSUtils. Each start or stop posts work to the controller's WlacThread, where
 * isForeground is read and updated and the receiver is called. A start notifies only on a change
 * into foreground, while a stop notifies whenever the OS check reports background. unRegister
 * removes the registration.
 */
package com.huawei.hms.framework.wlac.util.os;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.client.Controller;
import com.huawei.hms.framework.wlac.client.WlacReceiver;
import com.huawei.hms.framework.wlac.client.WlacThread;

/**
 * Application lifecycle callback
 */
public class BackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private WlacReceiver receive;

    private WlacThread thread;

    private Application application;

    /**
     * Set by the constructor and afterwards only inside runnables posted to thread.
     */
    private boolean isForeground;

    private static final String TAG = "BackgroundCallbacks";

    private BackgroundCallbacks() {
    }

    /**
     * Made by the private constructor, so it has no thread, receiver or application: its callbacks
     * return at once and its unRegister does nothing.
     */
    private static BackgroundCallbacks INSTANCE = new BackgroundCallbacks();

    /**
     * register lifecycle callbacks on the application context
     */
    public BackgroundCallbacks(Controller controller) {
        this.receive = controller.getReceive();
        this.thread = controller.getThread();
        Context context = ContextHolder.getAppContext();
        if (context instanceof Application) {
            application = (Application) context;
            // register background callback
            application.registerActivityLifecycleCallbacks(this);
            // Seeding from the current OS state means the first start of an app that is already
            // visible raises no foreground event.
            isForeground = OSUtils.isForeground(application);
        } else {
            Logger.w(TAG, "context is not application, register background fail");
        }
    }

    public static BackgroundCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (thread == null) {
            return;
        }
        thread.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "onActivityStarted");
                // Several activities may start in a row; only the first start after a background
                // state reaches the receiver.
                if (!isForeground) {
                    isForeground = true;
                    // callback foreground event
                    BackgroundCallbacks.this.receive.onForeground();
                }
            }
        });
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (thread == null) {
            return;
        }
        thread.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "onActivityStopped");
                // A stop does not mean the app left the foreground, since another activity may
                // still be visible, so the OS state decides instead of the callback alone.
                if (!OSUtils.isForeground(application)) {
                    isForeground = false;
                    // callback background event
                    BackgroundCallbacks.this.receive.onBackground();
                } else {
                    isForeground = true;
                }
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public void unRegister() {
        // nothing was registered when the context was not an application
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }
}
