/*
 * Supplies the navigation bar height from ResourceManager2 for the held context as getFirst, or
 * null when no context is held.
 */
package com.huawei.flexiblelayout;

import android.content.Context;

import com.tortetia.litegames.ResourceManager2;

public class IdValueProvider extends BaseInsets {
    public IdValueProvider(Context context) {
        super(context);
    }

    @Override
    public Integer getFirst() {
        if(context==null){
            return null;
        }
        return ResourceManager2.getInstance().getNavigationBarHeight(context);
    }
}
