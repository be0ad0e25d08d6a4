package com.huawei.quickapp.framework.common;

/**
 * Marks a task of the framework.
 */
public interface IQATask {
}
