/*
 * Turns personal-page events into BaseCardBean objects that carry only a detail id and hands them
 * to the CardActionDispatcher singleton. Click events go through handleCard, while red dot, number
 * badge and trigger events go through handleCardWithType with type 14. The click and trigger paths
 * skip an empty or null detail id, and the red dot path prefixes the card's id with a marker.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * 个人页事件分发类
 *
 */

public class PersonalEventDispatcher {
    /**
     * 分发点击事件
     *
     * @param context  Context
     * @param detailId detailId
     */
    public static void dispatchClickEvent(Context context, String detailId) {
        PersonalMode.PERSONAL.d("PersonalDispatcher ",
            "dispatch click event: " + detailId);
        // The event is logged even when the id is empty; only the dispatch is skipped.
        if (!TextUtils.isEmpty(detailId)) {
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setDetailId_(detailId);
            CardActionDispatcher.getInstance().handleCard(context, cardBean);
        }
    }

    /**
     * 分发红点、角标
     *
     * @param context  Context
     * @param cardBean 卡片
     * @param isReddot 是否是红点
     * @param isNumber 是否是角标
     */
    public static void dispatchRedDotAndNumber(Context context, CardBean cardBean, boolean isReddot, boolean isNumber) {
        // Both flags may be true, giving two separate dispatches; for detail id abc the beans
        // carry reddot|abc and then number|abc. Unlike the other methods, the id is not checked
        // for emptiness before prefixing.
        if (isReddot) {
            BaseCardBean dotBean = new BaseCardBean();
            dotBean.setDetailId_("reddot|" + cardBean.getDetailId_());
            CardActionDispatcher.getInstance().handleCardWithType(context, dotBean, 14);
        }

        if (isNumber) {
            BaseCardBean dotBean = new BaseCardBean();
            dotBean.setDetailId_("number|" + cardBean.getDetailId_());
            CardActionDispatcher.getInstance().handleCardWithType(context, dotBean, 14);
        }
    }

    /**
     * 分发trigger事件
     *
     * @param context  Context
     * @param detailId detailId
     */
    public static void dispatchTriggerEvent(Context context, String detailId) {
        PersonalMode.PERSONAL.d("PersonalDispatcher ",
            "dispatch trigger event:" + detailId);

        // Carries the same bean as a click but is routed through handleCardWithType with type 14,
        // like the red dot and number beans.
        if (!TextUtils.isEmpty(detailId)) {
            BaseCardBean reddotBean = new BaseCardBean();
            reddotBean.setDetailId_(detailId);
            CardActionDispatcher.getInstance().handleCardWithType(context, reddotBean, 14);
        }
    }
}
