/*
 * Wraps tab icon fetching in a GetTabIconTask and submits it to the shared background executor at
 * normal priority; results reach the caller only through the callback.
 */
package com.huawei.appmarket.framework.startevents.control;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.PrioritizedTask;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.WorkDispatcher.DispatchPriority;

import java.util.List;

/**
 * Tab Icon Scheduler
 *
 */
public class TabIconScheduler {
    public void submitTabIconTask(List<Column> columns, int tabType, TabIconCallback callback) {
        // The method reference dereferences callback here, so a null callback throws
        // NullPointerException before any task is submitted.
        GetTabIconTask task = new GetTabIconTask(columns, tabType, callback::onResult);
        PrioritizedTask taskWrapper = new PrioritizedTask(ThreadMode.CONCURRENT,
            DispatchPriority.NORMAL, task);
        BackgroundExecutor.INSTANCE.submit(taskWrapper);
    }
}
