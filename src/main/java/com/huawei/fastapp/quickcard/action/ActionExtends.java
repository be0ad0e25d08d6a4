/*
 * Holds the context, data and target strings that card scripts can read as the $action object.
 * Each field starts as an empty string and changes only through its setter.
 */
package com.huawei.fastapp.quickcard.action;

import com.huawei.quickcard.annotation.QuickMethod;

/**
 * $action对象
 */
public class ActionExtends {
    private String context = "";

    private String data = "";

    private String target = "";

    public void setData(String data) {
        this.data = data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @QuickMethod
    public String getContext() {
        return context;
    }

    @QuickMethod
    public String getData() {
        return data;
    }

    @QuickMethod
    public String getTarget() {
        return target;
    }
}
