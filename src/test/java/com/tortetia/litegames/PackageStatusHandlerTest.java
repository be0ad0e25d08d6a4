/*
 * Drives PackageStatusHandler by posting Messages in which arg1 is a status, arg2 a code and obj
 * normally the ManagerTask. Each post is followed by ShadowLooper.idleMainLooper so the handler
 * has run before the checks. The checks then read either what ManagerTaskDao stored or the package
 * list in a shown notification. The downloaded helper keeps a task through PackageTaskManager as
 * uninstalled and then reports it, so that the notification's list can be read back.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Message;
import android.service.notification.StatusBarNotification;

import com.huawei.appgallery.packagemanager.api.bean.InstallExtraParam;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The install queue's status messages as PackageStatusHandler handles them. */
@RunWith(RobolectricTestRunner.class)
public class PackageStatusHandlerTest {

    /**
     * Looks the task up by id among the stored tasks, not in memory, so the asserts see what was
     * written; it returns null when no stored task has that id.
     */
    private static ManagerTask stored(Application app, long taskId) {
        for (ManagerTask task : ManagerTaskDao.getInstance(app).getAllTasks()) {
            if (task.taskId == taskId) {
                return task;
            }
        }
        return null;
    }

    // Kept as not installed, then reported with status 4 and -10002, as the install queue does.
    private static ManagerTask downloaded(Application app, String packageName, String appName) {
        // The app name travels in the install request's extra parameters.
        InstallExtraParam extra = new InstallExtraParam();
        extra.setName(appName);
        ManagerTask task = ManagerTask.fromTaskInfo(new InstallRequest.Builder2()
                .setPackageName(packageName).setVersionCode(3).setExtra(extra)
                .addApkInfo(app.getFilesDir() + "/" + packageName + ".apk", "base", 0, "base.apk").build());
        task.mode = 1;
        PackageTaskManager.getInstance().addUninstalledTask(app, task);
        // obtainMessage takes what, arg1 and arg2, then obj: here status 4, code -10002 and the
        // task.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 4, -10002, task).sendToTarget();
        // Runs the queued message so the handler has acted before the helper returns the task.
        ShadowLooper.idleMainLooper();
        return task;
    }

    /**
     * Reads the comma-separated package names from the extras of the active notification with this
     * id, and returns null when that notification is not shown.
     */
    private static String listedPackages(Application app) {
        for (StatusBarNotification shown
                : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (shown.getId() == 20201124) {
                return shown.getNotification().extras.getString("packageNames");
            }
        }
        return null;
    }

    @Test
    public void installStartWritesTheTaskBackAndOtherMessagesAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ManagerTask task = ManagerTask.fromTaskInfo(new InstallRequest.Builder2()
                .setPackageName("com.example.game").setVersionCode(3).build());
        // The task is stored before its status changes, so the store keeps the status it was
        // created with.
        ManagerTaskDao.getInstance(app).insertTask(task);

        // Only the in-memory task changes here, and the stored copy keeps the old status until a
        // handled message writes it back.
        task.status = TaskStatus.INSTALLING;
        // A message without a ManagerTask is dropped.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 3, 0, "com.example.game").sendToTarget();
        ShadowLooper.idleMainLooper();
        // The stored status is still NOT_HANDLER, so the message whose obj was a String changed
        // nothing.
        assertEquals(TaskStatus.NOT_HANDLER, stored(app, task.taskId).status);

        // Status 3 (install starts) stores the task as it now stands.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 3, 0, task).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(TaskStatus.INSTALLING, stored(app, task.taskId).status);
    }

    @Test
    public void aDownloadedPackageWhoseNameIsInsideAListedOneJoinsTheNotificationAndLeavesItAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reloads the kept downloads on InitDataTask's thread; it must not drop ours.
        FutureTask<Void> started = new FutureTask<>(() -> null);
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(started);
        started.get();
        downloaded(app, "com.example.game2", "Game 2");
        ManagerTask game = downloaded(app, "com.example.game", "Game");
        // The names are listed in the order they were reported, and com.example.game is listed on
        // its own even though com.example.game2 contains it.
        assertEquals("com.example.game2,com.example.game", listedPackages(app));

        // Status 5 with code 0 (install complete) takes only that package off the list.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 5, 0, game).sendToTarget();
        ShadowLooper.idleMainLooper();
        // Taking com.example.game off the list must leave com.example.game2, whose name contains
        // it.
        assertEquals("com.example.game2", listedPackages(app));
    }
}
