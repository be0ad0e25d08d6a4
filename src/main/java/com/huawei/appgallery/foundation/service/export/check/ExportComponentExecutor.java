/*
 * Runs sequential tasks through the inherited executor while also acting as a lifecycle delegate.
 * Each added task that is also an ExportActivityDelegate is remembered, and the four lifecycle
 * callbacks are forwarded to those tasks in the order they were added. Tasks that are not
 * delegates are still queued but receive no callbacks.
 */
package com.huawei.appgallery.foundation.service.export.check;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.sequentialtask.DefaultSequentialTaskExecutor;
import com.huawei.appgallery.foundation.sequentialtask.SequentialTask;
import com.huawei.appgallery.foundation.sequentialtask.SequentialTaskExecutorListener;
import com.huawei.appmarket.service.export.check.ExportActivityDelegate;

import java.util.LinkedList;
import java.util.List;

/**
 * 在外部组件需要可执行部分加入的执行器
 * 将用于管理需要执行的外部组件预加载检查项或一些生命周期操作的委托
 * @see ExportActivityDelegate
 */
public class ExportComponentExecutor extends DefaultSequentialTaskExecutor implements ExportActivityDelegate {

    private List<ExportActivityDelegate> delegates = new LinkedList<>();

    public ExportComponentExecutor(SequentialTaskExecutorListener listener) {
        super(listener);
    }

    @Override
    public boolean addTask(@NonNull SequentialTask task) {
        // The task is recorded before super.addTask runs, whatever that call returns, so a task
        // the executor does not accept still gets lifecycle callbacks. A task added twice gets
        // each callback twice.
        if (task instanceof ExportActivityDelegate ) {
            delegates.add((ExportActivityDelegate) task);
        }
        return super.addTask(task);
    }

    @Override
    public void onDestroy() {
        for (ExportActivityDelegate delegate : delegates) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ExportActivityDelegate delegate : delegates) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (ExportActivityDelegate delegate : delegates) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void restoreSavedInstanceState(Bundle savedInstanceState) {
        for (ExportActivityDelegate delegate : delegates) {
            delegate.restoreSavedInstanceState(savedInstanceState);
        }
    }
}
