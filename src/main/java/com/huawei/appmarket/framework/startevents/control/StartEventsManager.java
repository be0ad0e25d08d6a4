/*
 * Entry point for start events work. stopAll hands control to the splash screen wrapper.
 * submitTask wraps the cards, detail ID and callback in a StartEventsTask, then queues it on the
 * background executor as a concurrent, normal-priority task.
 */
package com.huawei.appmarket.framework.startevents.control;

import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.PrioritizedTask;
import com.tortetia.litegames.SplashScreenWrapper;
import com.tortetia.litegames.TabInfoHolder;
import com.tortetia.litegames.TaskPriority;
import com.tortetia.litegames.ThreadMode;

import java.util.List;

public class StartEventsManager {
    public void stopAll() {
        SplashScreenWrapper.getInstance().startSplashIfAllowed();
    }
    public void submitTask(List<TabInfoHolder> cardList, int detailId, StartEventsCallback callback) {
        StartEventsTask startEventsTask = new StartEventsTask(cardList, detailId, callback);
        PrioritizedTask prioritizedTask = new PrioritizedTask(ThreadMode.CONCURRENT, TaskPriority.NORMAL, startEventsTask);
        // This method does not wait for the task and never calls the callback itself.
        BackgroundExecutor.INSTANCE.submit(prioritizedTask);
    }

}
