package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;

import com.tortetia.litegames.LayoutResIdConstants;

public class PersonalListNode extends BaseGridNode {

    public PersonalListNode(Context context) {
        super(context);
    }

    @Override
    protected int getSpanSize() {
        // The column count comes from an integer resource, so it can vary by resource qualifiers.
        return context.getResources().getInteger(LayoutResIdConstants.resId);
    }

    @Override
    protected int getMaxItemCount() {
        return Integer.MAX_VALUE;
    }
}
