/*
 * Carries three string arguments: context, target and data. Plain setters write them, and getters
 * annotated with QuickMethod read them.
 */
package com.huawei.fastapp.quickcard.action;

import com.huawei.quickcard.annotation.QuickMethod;

public class ActionArgs {
    /**
     * Each field starts as an empty string, so a getter returns "" until set. The setters store
     * whatever they are given, including null.
     */
    private String context = "";
    private String target = "";
    private String data = "";

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(String data) {
        this.data = data;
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
