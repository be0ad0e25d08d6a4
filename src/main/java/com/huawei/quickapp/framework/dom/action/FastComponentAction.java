package com.huawei.quickapp.framework.dom.action;

import com.alibaba.fastjson.JSONArray;

/**
 * <p>
 * DOM 把自定义组件的指令传递给 component 层
 */

public class FastComponentAction implements Action {
    /**
     * Target node ref, method name and raw arguments for a component call.
     */
    public String ref;
    public String method;
    public JSONArray args;
}
