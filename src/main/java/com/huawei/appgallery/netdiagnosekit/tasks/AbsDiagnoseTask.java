/*
 * Base for diagnosis tasks that run as Runnables: the constructor logs the given task name and
 * keeps the Diagnoser, and run does nothing unless a subclass overrides it.
 */
package com.huawei.appgallery.netdiagnosekit.tasks;

import com.huawei.appgallery.netdiagnosekit.NetDiagnoseKitLog;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;

public abstract class AbsDiagnoseTask implements Runnable {
    private static final String TAG = "AbsDiagnoseTask";
    protected Diagnoser diagnoser;

    public AbsDiagnoseTask(Diagnoser diagnoser, String name) {
        NetDiagnoseKitLog.LOG.i("AbsDiagnoseTask", name + " - task running. ");
        this.diagnoser = diagnoser;
    }

    @Override // java.lang.Runnable
    public void run() {
    }
}
