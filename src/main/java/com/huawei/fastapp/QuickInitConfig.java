/*
 * Process-wide holder for a view builder and a wheel control that other code sets and reads. Both
 * stay null until their setters are called.
 */
package com.huawei.fastapp;

import com.huawei.fastapp.car.IViewBuilder;
import com.huawei.fastapp.control.IWheelControl;

public class QuickInitConfig {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile QuickInitConfig INSTANCE;

    private IViewBuilder viewBuilder;

    private IWheelControl wheelControl;

    public static QuickInitConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (QuickInitConfig.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (INSTANCE == null) {
                    INSTANCE = new QuickInitConfig();
                }
            }
        }
        return INSTANCE;
    }

    public void setViewBuilder(IViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public IViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    public void setWheelControl(IWheelControl wheelControl) {
        this.wheelControl = wheelControl;
    }

    public IWheelControl getWheelControl() {
        return wheelControl;
    }

}
