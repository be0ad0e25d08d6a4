/*
 * Grid node whose column count comes from an integer resource and which shows every item.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;

import com.tortetia.litegames.R;

public class PersonalListNode extends BaseGridNode {

    public PersonalListNode(Context context) {
        super(context);
    }

    @Override
    protected int getSpanSize() {
        // The resource is read each time, so it follows the current configuration's resource
        // qualifiers.
        return context.getResources().getInteger(R.integer.personal_list_columns);
    }

    @Override
    protected int getMaxItemCount() {
        return Integer.MAX_VALUE;
    }
}
