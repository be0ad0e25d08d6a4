/*
 * Tags the card bean with the display filter type, then hands it to the shared card event router
 * with a fixed event code.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;

public class DisplayFilterHelper {
    public static void openDisplayFilter(Context context, BaseEventCardBean baseEventCardBean) {
        baseEventCardBean.setFilterType("displayfilter");
        CardEventRouter.getInstance().handleCardWithEvent(context, baseEventCardBean, 14);
    }
}
