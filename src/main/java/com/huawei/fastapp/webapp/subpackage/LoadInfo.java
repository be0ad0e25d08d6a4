/*
 * Tracks one subpackage by name. It has a one-shot latch, released by
 * ServiceManager.loadSubpackage after the code is posted. It also has a flag, false until set,
 * telling whether the subpackage was loaded into the engine.
 */
package com.huawei.fastapp.webapp.subpackage;

import java.util.concurrent.CountDownLatch;

public class LoadInfo {

    private CountDownLatch countDownLatch;
    private String name; //子包名称
    private boolean isLoad; //是否被主线程加载到引擎中

    public LoadInfo(String subpackageName) {
        this.countDownLatch = new CountDownLatch(1);
        this.name = subpackageName;
    }

    /**
     * 锁
     */
    public CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

    /**
     * 子包名称
     */
    public String getName() {
        return name;
    }

    /**
     * 是否已经添加到引擎中
     */
    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public void setName(String name) {
        this.name = name;
    }

}
