/*
 * Contract for running a named action with string parameters, reporting through a cross-process
 * callback.
 */
package com.huawei.litegames.service.floatwindow.internalicp.api;

import com.tortetia.litegames.icp.IInternalProcessCallback;

public interface IServiceDoAction {
    void doAction(String action, String params, IInternalProcessCallback callback);
}
