/*
 * Wraps a detail id in a new BaseCardBean and passes it to the shared CardActionDispatcher, either
 * through handleCardWithType with type 14 or through plain handleCard. No method returns a result,
 * and a null or empty detail id is dropped by all the single-id methods.
 */
package com.huawei.appgallery.usercenter.personal.base.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appgallery.usercenter.personal.PersonalLog;

public class PersonalDispatcher {
    private static final String TAG = "PersonalDispatcher ";

    /**
     * Each flag sends a separate event whose detail id is the bean's detail id with a reddot| or
     * number| prefix. For example, detail id game with both flags sends reddot|game and then
     * number|game. With both flags false, nothing is sent.
     */
    public static void dispatchTriggerEvent(Context context, CardBean cardBean, boolean showRedDot, boolean showNumber) {
        if (showRedDot) {
            BaseCardBean baseCardBean = new BaseCardBean();
            baseCardBean.setDetailId_("reddot|" + cardBean.getDetailId_());
            CardActionDispatcher.getInstance().handleCardWithType(context, baseCardBean, 14);
        }
        if (showNumber) {
            BaseCardBean baseCardBean2 = new BaseCardBean();
            baseCardBean2.setDetailId_("number|" + cardBean.getDetailId_());
            CardActionDispatcher.getInstance().handleCardWithType(context, baseCardBean2, 14);
        }
    }

    /**
     * Sends the given id unchanged as a type 14 event, with no prefix added.
     */
    public static void dispatchTriggerEvent(Context context, String detailId) {
        PersonalLog.LOG.d(TAG, "dispatch trigger event:" + detailId);
        if (!TextUtils.isEmpty(detailId)) {
            BaseCardBean baseCardBean = new BaseCardBean();
            baseCardBean.setDetailId_(detailId);
            CardActionDispatcher.getInstance().handleCardWithType(context, baseCardBean, 14);
        }
    }

    /**
     * Like dispatch, but the bean also carries the host URI, and it goes through handleCard rather
     * than the typed trigger path.
     */
    public static void dispatchWithUrl(Context context, String detailId, String hostUri) {
        if (!TextUtils.isEmpty(detailId)) {
            BaseCardBean baseCardBean = new BaseCardBean();
            baseCardBean.setDetailId_(detailId);
            baseCardBean.setHostUri(hostUri);
            CardActionDispatcher.getInstance().handleCard(context, baseCardBean);
        }
    }

    /**
     * Dispatches a click for the detail id through handleCard and logs it first, even when the id
     * is then ignored for being empty.
     */
    public static void dispatch(Context context, String detailId) {
        PersonalLog.LOG.d(TAG, "dispatch click event: " + detailId);
        if (!TextUtils.isEmpty(detailId)) {
            BaseCardBean baseCardBean = new BaseCardBean();
            baseCardBean.setDetailId_(detailId);
            CardActionDispatcher.getInstance().handleCard(context, baseCardBean);
        }
    }
}
