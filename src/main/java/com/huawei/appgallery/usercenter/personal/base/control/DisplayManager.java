/*
 * Marks an event card for display filtering and passes it to the shared card action dispatcher.
 */
package com.huawei.appgallery.usercenter.personal.base.control;

import android.content.Context;

import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;

public class DisplayManager {


    public static void checkDisplay(Context context, BaseEventCardBean baseEventCardBean) {
        // Set before dispatch, so the card already carries this filter type when it is handed
        // over.
        baseEventCardBean.setFilterType("displayfilter");
        CardActionDispatcher.getInstance().handleCardWithType(context, baseEventCardBean, 14);
    }

}
