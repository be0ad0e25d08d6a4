/*
 * Lets a unit's task stop its creator or read the current process name.
 */
package com.huawei.quickapp.framework.creator;

import androidx.annotation.NonNull;

/**
 * Unit与Creator之间的接口
 *
 */
public interface ICreatorEnvBinder {

    void interrupt();

    /**
     * Return processName
     */
    @NonNull
    String processName();

}
