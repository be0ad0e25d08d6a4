package com.huawei.quickapp.framework.common;

/**
 * Data handed to a JS callback that names the callback method to run (such as "success" or
 * "fail") and its arguments.
 */
public interface ICallbackObject {
    String getMethod();

    Object[] getArguments();
}
