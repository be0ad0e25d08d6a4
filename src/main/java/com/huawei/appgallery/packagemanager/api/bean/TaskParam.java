/*
 * Wraps one public, mutable string value for use as a task parameter.
 */
package com.huawei.appgallery.packagemanager.api.bean;

public class TaskParam {
    public String value;

    public TaskParam(String value) {
        this.value = value;
    }
}
