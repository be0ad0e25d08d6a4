/*
 * Defines a flexible-layout cell of type "dynamicchildren" that does not build a view of its own:
 * build always throws IllegalStateException, bind does nothing and getData returns null.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLDynamicChildrenData;

public class DynamicChildrenComponent extends FLCell<FLDynamicChildrenData> {
    @Override
    public String getType() {
        return "dynamicchildren";
    }

    @Override
    public View build(FLContext context, FLDynamicChildrenData dynamicChildrenData, ViewGroup viewGroup) {
        throw new IllegalStateException("can not support operation");
    }

    @Override
    public void bind(FLContext context, FLCardDataGroup nodeGroup, FLDynamicChildrenData data) {

    }

    @Override
    public FLDynamicChildrenData getData() {
        return null;
    }
}
