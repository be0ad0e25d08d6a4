package com.huawei.fastapp.quickcard.action;

import com.huawei.quickcard.annotation.QuickMethod;

public class ActionContext {

    private String context = "";

    private String target = "";

    private String data = "";

    /**
     * Set context
     *
     * @param context Context.
     */
    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Set data.
     *
     * @param data Data data.
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Set target.
     *
     * @param target Target.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Get context.
     *
     * @return Context.
     */
    @QuickMethod
    public String getContext() {
        return context;
    }

    /**
     * Get data.
     *
     * @return Data.
     */

    @QuickMethod
    public String getData() {
        return data;
    }

    /**
     * Get target.
     *
     * @return Target.
     */
    @QuickMethod
    public String getTarget() {
        return target;
    }

}
