/*
 * Declares a render task whose work runs through a parameterless execute call.
 */
package com.huawei.quickapp.framework.ui;

import com.huawei.quickapp.framework.common.IQATask;

/**
 * render Task
 */
public interface IQARenderTask extends IQATask {
    void execute();
}
