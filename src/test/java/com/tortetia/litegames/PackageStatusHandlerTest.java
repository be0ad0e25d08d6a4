package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The install queue's status messages as PackageStatusHandler handles them. */
@RunWith(RobolectricTestRunner.class)
public class PackageStatusHandlerTest {

    private static ManagerTask stored(Application app, long taskId) {
        for (ManagerTask task : ManagerTaskDao.getInstance(app).getAllTasks()) {
            if (task.taskId == taskId) {
                return task;
            }
        }
        return null;
    }

    @Test
    public void installStartWritesTheTaskBackAndOtherMessagesAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ManagerTask task = ManagerTask.fromTaskInfo(new InstallRequest.Builder2()
                .setPackageName("com.example.game").setVersionCode(3).build());
        ManagerTaskDao.getInstance(app).insertTask(task);

        task.status = TaskStatus.INSTALLING;
        // A message without a ManagerTask is dropped.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 3, 0, "com.example.game").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(TaskStatus.NOT_HANDLER, stored(app, task.taskId).status);

        // Status 3 (install starts) stores the task as it now stands.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 3, 0, task).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(TaskStatus.INSTALLING, stored(app, task.taskId).status);
    }
}
