/*
 * Receives the action event string that a wheel-control registration fired for.
 */
package com.huawei.fastapp.control;

public interface IWheelControlCallback {

    void execute(String actionEvent);
}
