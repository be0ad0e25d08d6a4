package com.tortetia.litegames;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.export.check.CheckLifecycleListener;

import java.util.LinkedList;
import java.util.List;

public class CompositeCheckTask extends SequentialTaskExecutor implements CheckLifecycleListener {

    private List<CheckLifecycleListener> childTasks = new LinkedList<>();

    public CompositeCheckTask(ExecutorCallback callback) {
        super(callback);
    }

    @Override
    public boolean addTask(@NonNull CheckTask bkTask) {
        if (bkTask instanceof CheckLifecycleListener) {
            childTasks.add((CheckLifecycleListener) bkTask);
        }

        return super.addTask(bkTask);
    }

    @Override
    public void onDestroy() {
        for (CheckLifecycleListener childTask : childTasks) {
            childTask.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (CheckLifecycleListener childTask : childTasks) {
            childTask.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle activityBundle) {
        for (CheckLifecycleListener childTask : childTasks) {
            childTask.onSaveInstanceState(activityBundle);
        }
    }

    @Override
    public void restoreSavedInstanceState(Bundle outState) {
        for (CheckLifecycleListener childTask : childTasks) {
            childTask.restoreSavedInstanceState(outState);
        }
    }
}
