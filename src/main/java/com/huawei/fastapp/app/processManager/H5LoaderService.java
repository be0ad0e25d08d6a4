/*
 * Handles startService commands sent from the main process and manages H5 loader activities in the
 * process it runs in. onStartCommand reads a message type, which defaults to 11. Type 11 launches
 * an activity for a package or brings a running one forward, and type 12 asks H5ActivityManager to
 * finish one. Each launch is marked as starting before the activity is started. When the service
 * is destroyed, a check 500 ms later ends the process only if nothing is starting and no
 * activities are registered.
 */
package com.huawei.fastapp.app.processManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class H5LoaderService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; launchH5Activity refuses to launch while it is
     * null.
     */
    private Context appContext;

    private void launchH5Activity(@NonNull Intent intent) {
        if (appContext == null) {
            FastLogUtils.w("H5LoaderService", "mApplicationContext is null");
            return;
        }

        Class<?> h5Class;
        try {
            // The target class is looked up by name at run time; if it cannot be loaded, the
            // request is dropped without a log entry.
            h5Class = Class.forName("com.huawei.fastapp.app.processManager.RpkLoaderActivityEntryH5");
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent pIntent = new Intent(appContext, h5Class);
        // All extras of the incoming intent are copied, so the target activity receives the same
        // launch data.
        pIntent.putExtras(intent);

        String packageName = pIntent.getStringExtra("rpk_load_package");

        boolean isForceOpen = pIntent.getBooleanExtra("rpk_reopen", false);

        // An existing activity is reused only when the package name is non-empty, rpk_reopen is
        // false and the manager reports that package as running. For example, rpk_reopen=true
        // always leads to a fresh start.
        if (!TextUtils.isEmpty(packageName) && !isForceOpen && H5ActivityManager.getInstance()
                .isRunning(packageName)) {
            FastLogUtils.d("H5LoaderService", "h5Activity is running");
            Activity startedActivity = H5ActivityManager.getInstance().getActivity(packageName);
            if (startedActivity != null) {
                ActivityManager activityManager = SystemUtils.cast(getSystemService(Context.ACTIVITY_SERVICE),
                        ActivityManager.class, false);
                if (activityManager != null) {
                    FastLogUtils.d("H5LoaderService", "move task to front");
                    activityManager.moveTaskToFront(startedActivity.getTaskId(), 0);
                    String type = "bring_fastapp_activity_front";
                    // The local broadcast carries the package, source and page, so the running
                    // activity can take up the new request; it reaches receivers in this process
                    // only.
                    Intent mIntent = new Intent(type);
                    mIntent.putExtra("rpk_load_package", packageName);
                    mIntent.putExtra("rpk_load_source",
                            pIntent.getStringExtra("rpk_load_source"));
                    mIntent.putExtra("rpk_load_page",
                            pIntent.getSerializableExtra("rpk_load_page"));
                    LocalBroadcastManager.getInstance(startedActivity).sendBroadcast(mIntent);
                    return;
                }
            }
        }

        // Reached whenever reuse is not possible, including when the activity or the
        // ActivityManager was null. Starting from the application context requires NEW_TASK, and
        // CLEAR_TASK empties that task first.
        pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        FastLogUtils.d("H5LoaderService", "startActivity = " + packageName);
        // Marked before startActivity, so the delayed exit check in onDestroy sees that a launch
        // is in flight and keeps the process alive.
        H5ActivityManager.getInstance().markActivityStarting();
        appContext.startActivity(pIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FastLogUtils.d("H5LoaderService", "onBind()");
        // Binding is not supported; only startService commands are handled.
        return null;
    }

    @Override
    public void onCreate() {
        FastLogUtils.d("H5LoaderService", "onCreate");
        appContext = getApplicationContext();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        FastLogUtils.d("H5LoaderService", "onDestroy");
        appContext = null;
        super.onDestroy();
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper and run 500 ms after destruction, so a launch marked shortly
        // before still counts as starting.
        handler.postDelayed(() -> {
            if (H5ActivityManager.getInstance().isActivityStarting() || !H5ActivityManager.getInstance()
                    .isActivitiesEmpty()) {
                FastLogUtils.w("H5LoaderService", "Can not Exit H5 Process, Activity is Running or Starting");
            } else {
                FastLogUtils.w("H5LoaderService", "Exit H5 Process");
                // Ends the whole process this service runs in.
                Process.killProcess(Process.myPid());
            }
        }, 500);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent is ignored, and START_NOT_STICKY keeps the system from recreating the
            // service after it is killed.
            return Service.START_NOT_STICKY;
        }
        FastLogUtils.d("H5LoaderService", "onStartCommand");
        // A missing type defaults to 11, so an intent without it is treated as a launch.
        int messageType = intent.getIntExtra("main_to_h5_process_message_type", 11);
        switch (messageType) {
            // launch request from the main process
            case 11:
                FastLogUtils.d("H5LoaderService", "onStartCommand: LAUNCH_H5_RPK_MAIN_TO_CHILD");
                launchH5Activity(intent);
                break;
            // kill request from the main process
            case 12:
                String packageName = intent.getStringExtra("rpk_load_package");
                FastLogUtils.d("H5LoaderService", "onStartCommand: KILL_H5_RPK_MAIN_TO_CHILD, packageName = " +
                        packageName);
                // An empty or missing package name is ignored.
                if (!TextUtils.isEmpty(packageName)) {
                    H5ActivityManager.getInstance().finishActivity(packageName);
                }
                break;
            default:
                break;
        }
        return Service.START_NOT_STICKY;
    }
}
