/*
 * Passes Android lifecycle callbacks from a sequential check executor on to its child checks.
 * addTask records each added check that also implements LifecycleAwareCheck, then hands every task
 * to the superclass. Each lifecycle method forwards its arguments unchanged to the recorded
 * children, in the order they were added.
 */
package com.tortetia.litegames;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.export.check.LifecycleAwareCheck;

import java.util.LinkedList;
import java.util.List;

public class CompositeCheckTask extends SequentialTaskExecutor implements LifecycleAwareCheck {

    /**
     * Holds only the lifecycle-aware children. A task added twice is stored twice, so it receives
     * each callback twice.
     */
    private List<LifecycleAwareCheck> childTasks = new LinkedList<>();

    public CompositeCheckTask(ExecutorCallback callback) {
        super(callback);
    }

    @Override
    public boolean addTask(@NonNull CheckTask bkTask) {
        // The child is recorded before the superclass call, and whatever that call returns, so it
        // gets callbacks even if super.addTask returns false.
        if (bkTask instanceof LifecycleAwareCheck) {
            childTasks.add((LifecycleAwareCheck) bkTask);
        }

        return super.addTask(bkTask);
    }

    @Override
    public void onDestroy() {
        // Children are not removed here, so later callbacks still reach them.
        for (LifecycleAwareCheck childTask : childTasks) {
            childTask.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (LifecycleAwareCheck childTask : childTasks) {
            childTask.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle activityBundle) {
        for (LifecycleAwareCheck childTask : childTasks) {
            childTask.onSaveInstanceState(activityBundle);
        }
    }

    @Override
    public void restoreSavedInstanceState(Bundle outState) {
        for (LifecycleAwareCheck childTask : childTasks) {
            childTask.restoreSavedInstanceState(outState);
        }
    }
}
