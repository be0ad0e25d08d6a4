package com.huawei.appmarket.framework.startevents.control;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.huawei.gamebox.ExecutionType;
import com.huawei.gamebox.TaskDispatcher;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.gamebox.TaskWrapper;

import java.util.List;

/**
 * Tab Icon Scheduler
 *
 */
public class TabIconScheduler {
    /**
     * Every call creates a new task and submits it for concurrent, normal-priority execution. The
     * callback is invoked from that task's run.
     */
    public void submitTabIconTask(List<Column> columns, int tabType, TabIconCallback callback) {
        GetTabIconTask task = new GetTabIconTask(columns, tabType, callback);
        TaskWrapper taskWrapper = new TaskWrapper(ExecutionType.CONCURRENT,
            TaskPriority.NORMAL, task);
        TaskDispatcher.INSTANCE.submit(taskWrapper);
    }
}
