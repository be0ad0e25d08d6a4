/*
 * Numbers queued install tasks by priority and arrival and indexes them by package name. The
 * expected numbers show one band per priority: IMPORTANCE starts at 1, NORMAL at 0x801 and
 * UNCONCERN at 0x1001. Each later task of the same priority takes the next number. Removal by
 * position or by task also updates the package index.
 */
package com.huawei.appgallery.packagemanager.impl.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.tortetia.litegames.TaskIndexComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagerTaskQueueTest {
    private static ManagerTask task(String pkg, TaskPriority priority) {
        // Builds a task from an install request that carries only the package name and the
        // priority.
        return ManagerTask.fromTaskInfo(new InstallRequest.Builder2().setPackageName(pkg).setPriority(priority).build());
    }

    @Test
    public void pendingInstallsRunByPriorityThenArrival() {
        ManagerTaskQueue queue = new ManagerTaskQueue();
        ManagerTask a = task("pkg.a", TaskPriority.NORMAL);
        ManagerTask b = task("pkg.b", TaskPriority.UNCONCERN);
        ManagerTask c = task("pkg.c", TaskPriority.IMPORTANCE);
        ManagerTask d = task("pkg.d", TaskPriority.NORMAL);
        queue.add(a);
        queue.add(b);
        queue.add(c);
        queue.add(d);
        // a and d are both NORMAL, so d, added later, gets 0x802.
        assertArrayEquals(new int[] {0x801, 0x1001, 1, 0x802},
                new int[] {a.taskIndex, b.taskIndex, c.taskIndex, d.taskIndex});
        // Sorting by index gives c (1), a (0x801), d (0x802), b (0x1001).
        Collections.sort(queue, new TaskIndexComparator());
        assertEquals(c, queue.remove(0));
        assertEquals(a, queue.get(0));
        assertEquals(b, queue.get(2));
        // Removal by position also drops the task from the package index.
        assertNull(queue.getTasksByPackage("pkg.c"));
        queue.remove(0);
        queue.remove(0);
        queue.remove(0);
        // After the queue has been emptied, the next NORMAL task gets 0x801 again and the next
        // IMPORTANCE task gets 1.
        ManagerTask e = task("pkg.e", TaskPriority.NORMAL);
        ManagerTask f = task("pkg.f", TaskPriority.IMPORTANCE);
        queue.add(e);
        queue.add(f);
        assertArrayEquals(new int[] {0x801, 1}, new int[] {e.taskIndex, f.taskIndex});
    }

    @Test
    public void tasksAreIndexedByPackageUntilRemoved() {
        ManagerTaskQueue queue = new ManagerTaskQueue();
        ManagerTask first = task("pkg.a", TaskPriority.NORMAL);
        ManagerTask second = task("pkg.a", TaskPriority.NORMAL);
        queue.add(first);
        queue.add(second);
        // Two tasks for one package are both listed under it.
        assertEquals(2, queue.getTasksByPackage("pkg.a").size());
        queue.remove(first);
        assertEquals(Collections.singletonList(second), queue.getTasksByPackage("pkg.a"));
        queue.remove(second);
        // Once a package's last task is removed the lookup gives null, not an empty list; a null
        // package name also gives null.
        assertNull(queue.getTasksByPackage("pkg.a"));
        assertNull(queue.getTasksByPackage(null));
    }
}
