package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.data.FLDynamicChildrenData;

public class DynamicChildrenComponent extends BaseNodeView<FLDynamicChildrenData> {
    @Override
    public String getType() {
        return "dynamicchildren";
    }

    /**
     * This node is never turned into a view directly; build always throws IllegalStateException.
     */
    @Override
    protected View build(com.huawei.flexiblelayout.e context, FLDynamicChildrenData dynamicChildrenData, ViewGroup viewGroup) {
        throw new IllegalStateException("can not support operation");
    }

    @Override
    protected void bind(com.huawei.flexiblelayout.e context, com.huawei.flexiblelayout.data.h nodeGroup, FLDynamicChildrenData data) {

    }

    /**
     * Always returns null, and bind does nothing, so no data is ever held.
     */
    @Override
    public FLDynamicChildrenData getData() {
        return null;
    }
}
