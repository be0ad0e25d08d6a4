/*
 * ArrayList of unfinished tasks that also keeps a per-package index and stamps each added task
 * with a taskIndex. add and addAll record the task under its packageName and assign the next
 * number from a counter chosen by its priority. The remove overrides drop the task from the index
 * and restart the counters once the list is empty. Only these overrides touch the index; other
 * ArrayList mutators such as clear, set or iterator removal do not.
 */
package com.huawei.appgallery.packagemanager.impl.control;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 未结束任务队列
 */
public class ManagerTaskQueue extends ArrayList<ManagerTask> {

    /**
     * Values are CopyOnWriteArrayLists, so iterating a list returned by getTasksByPackage sees a
     * snapshot even while the queue changes.
     */
    private Map<String, List<ManagerTask>> tasksByPackage = new ConcurrentHashMap<String, List<ManagerTask>>();

    /**
     * Counters are pre-incremented, so the first IMPORTANCE task gets 1, the first NORMAL 0x801
     * (2049) and the first other 0x1001 (4097). The ranges stay apart until one band numbers 2048
     * tasks without the queue emptying.
     */
    private int normalIndex = 0x0800;
    private int importanceIndex = 0;
    private int otherIndex = 0x1000;

    private static final long serialVersionUID = 8050300178359179690L;

    private void indexByPackage(ManagerTask task) {
        List<ManagerTask> packageTasks = tasksByPackage.get(task.packageName);
        if (packageTasks == null) {
            packageTasks = new CopyOnWriteArrayList<>();
            tasksByPackage.put(task.packageName, packageTasks);
        }
        // A task already listed is not listed twice, but it still receives a fresh taskIndex.
        if (!packageTasks.contains(task)) {
            packageTasks.add(task);
        }
        assignTaskIndex(task);
    }

    private void unindexByPackage(@NonNull ManagerTask task) {
        List<ManagerTask> pkgList = tasksByPackage.get(task.packageName);
        if (pkgList != null) {
            pkgList.remove(task);
            if (pkgList.isEmpty()) {
                tasksByPackage.remove(task.packageName);
            }
        }
    }

    private void resetIndexesIfEmpty() {
        if (isEmpty()) {
            // Once the queue empties, each counter restarts at the start of its own range.
            normalIndex = 0x0800;
            importanceIndex = 0;
            otherIndex = 0x1000;
        }
    }

    private void assignTaskIndex(@NonNull ManagerTask task) {
        TaskPriority taskPriority = task.taskPriority;
        int taskIndex;
        if (taskPriority == TaskPriority.NORMAL) {
            taskIndex = ++normalIndex;
        } else if (taskPriority == TaskPriority.IMPORTANCE) {
            taskIndex = ++importanceIndex;
        } else {
            taskIndex = ++otherIndex;
        }
        task.taskIndex = taskIndex;
    }

    @Override
    public boolean add(@NonNull ManagerTask object) {
        indexByPackage(object);
        return super.add(object);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends ManagerTask> collection) {
        for (ManagerTask task : collection) {
            indexByPackage(task);
        }
        // Every task is indexed before the list grows, each taking the next counter value in
        // collection order.
        return super.addAll(collection);
    }

    @Nullable
    public List<ManagerTask> getTasksByPackage(String packageName) {
        if (packageName == null) {
            return null;
        }
        List<ManagerTask> pkgList = tasksByPackage.get(packageName);
        if (pkgList == null) {
            return null;
        }
        // Above Android N_MR1 the live index list is returned, so the caller sees later changes;
        // on N_MR1 and below a copy is returned.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return pkgList;
        } else {
            return new ArrayList<>(pkgList);
        }
    }

    @Override
    public ManagerTask remove(int index) {
        // An out-of-range index throws here, before the package index is touched.
        ManagerTask task = super.remove(index);
        if (task != null) {
            unindexByPackage(task);
        }
        resetIndexesIfEmpty();
        return task;
    }

    @Override
    public boolean remove(@NonNull Object object) {
        if (object instanceof ManagerTask) {
            unindexByPackage((ManagerTask) object);
        }
        boolean result = super.remove(object);
        resetIndexesIfEmpty();
        return result;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        for (Object object : collection) {
            if (object instanceof ManagerTask) {
                unindexByPackage((ManagerTask) object);
            }
        }
        boolean ret = super.removeAll(collection);
        resetIndexesIfEmpty();
        return ret;
    }
}
