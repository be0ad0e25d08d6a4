// Stand-in for the HMS wireless-acceleration kit's WlacTimer: renews each started acceleration when
// its lifetime ends, by starting it again with reason "update" on the kit's thread.
package com.huawei.hms.framework.wlac.client;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.wlac.util.WLACUtil;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WlacTimer {
    private final Controller controller;

    private final ScheduledExecutorService scheduler =
        Executors.newSingleThreadScheduledExecutor(ExecutorsUtils.createThreadFactory("wlac_timer"));

    /**
     * Read and changed on the kit's thread only.
     */
    private final List<WlacTimerTask> updateArray = new ArrayList<>();

    public WlacTimer(Controller controller) {
        this.controller = controller;
    }

    public List<WlacTimerTask> getUpdateArray() {
        return updateArray;
    }

    /**
     * Renews object after delaySeconds, replacing the renewal its model had; a task taken out of the
     * array before then is not renewed. The task joins the array in a later turn of the kit's thread,
     * so a loop over the array that starts tasks again is not disturbed.
     */
    public void schedule(final AccelerationObject object, final long delaySeconds) {
        controller.getThread().post(new Runnable() {
            @Override
            public void run() {
                cancel(object.getModel().getModelType());
                final WlacTimerTask task = new WlacTimerTask(object);
                updateArray.add(task);
                task.future = scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        controller.getThread().post(new Runnable() {
                            @Override
                            public void run() {
                                renew(task);
                            }
                        });
                    }
                }, delaySeconds, TimeUnit.SECONDS);
            }
        });
    }

    private void renew(WlacTimerTask task) {
        if (updateArray.remove(task)) {
            AccelerationObject next = WLACUtil.updateObject(task.object, "update");
            controller.start(next, next.getModel().getModelType());
        }
    }

    /**
     * Drops the renewal of a model type; null drops them all.
     */
    public void cancel(String modelType) {
        Iterator<WlacTimerTask> iterator = updateArray.iterator();
        while (iterator.hasNext()) {
            WlacTimerTask task = iterator.next();
            if (modelType == null || modelType.equals(task.object.getModel().getModelType())) {
                iterator.remove();
                if (task.future != null) {
                    task.future.cancel(false);
                }
            }
        }
    }

    public static class WlacTimerTask {
        public final AccelerationObject object;

        private ScheduledFuture<?> future;

        WlacTimerTask(AccelerationObject object) {
            this.object = object;
        }
    }
}
