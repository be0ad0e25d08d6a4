/*
 * Base class for runnable diagnosis tasks; the constructor logs the task name as running and keeps
 * the diagnoser for subclasses.
 */
package com.tortetia.litegames;

public abstract class AbsDiagnoseTask implements Runnable {

    protected com.huawei.appgallery.netdiagnosekit.impl.Diagnoser netTask;

    public AbsDiagnoseTask(com.huawei.appgallery.netdiagnosekit.impl.Diagnoser diagnoser, String taskName) {
        super();
        NetDiagnoseHelper.INSTANCE.i("AbsDiagnoseTask", taskName + " - task running. ");
        this.netTask = diagnoser;

    }

}
