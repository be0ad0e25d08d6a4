/*
 * Turns card actions into app-detail navigation and click exposure records. performClick accepts
 * either an AbsCard parameter with a numeric action type, or the FL_CARD_CLICK_ACTION type on a
 * cell holding FLCardData, which is treated as event type 0. Both paths reach clickEvent. It first
 * tries the H5 fast-app route, and for types 0 and 9 it either dispatches or opens the native
 * detail page, then records click exposure.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service.click;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.card.AbsCard;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardEventDispatcher;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appmarket.framework.app.InnerGameCenter;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.dispatch.IActivityDispatch;
import com.huawei.appmarket.service.exposure.control.ExposureManager;
import com.huawei.appmarket.support.util.ActivityUtil;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.xcardsupport.utils.CardBeanUtils;

/**
 * 点击事件分发
 */
class ClickEventManager {

    private static final String TAG = "ClickEventManager";

    /**
     * The exposure is keyed by the tab type id looked up from the activity behind the given
     * context.
     */
    private void calculateExpose(BaseCardBean cardBean, Context context) {
        int tabTypeId = InnerGameCenter.getID(ActivityUtil.getActivity(context));
        ExposureManager.getInstance().addClickExposure(tabTypeId, cardBean);
    }

    /**
     * Event types other than 0 and 9 do nothing here unless the H5 branch takes them, and that
     * branch only accepts type 0.
     */
    private void clickEvent(int eventType, BaseCardBean cardBean, Context context) {
        if (openH5AppDetailPage(context, eventType, cardBean)) {
            return;
        }
        if (eventType == 0 || 9 == eventType) {
            // Without a detail id no navigation happens, but click exposure is still recorded
            // below.
            if (cardBean.getDetailId_() != null) {
                // The native detail page opens only when the dispatcher returns false.
                if (!CardEventDispatcher.getInstance().dispatch(context, cardBean, eventType)) {
                    openAppDetailPage(context, cardBean);
                }
            }
            calculateExpose(cardBean, context);
        }
    }

    private void onClick(int eventType, AbsCard card, Context context) {
        CardBean cardBean = card.getBean();
        // Beans not derived from BaseCardBean, including null, are only logged.
        if (cardBean instanceof BaseCardBean) {
            clickEvent(eventType, (BaseCardBean) cardBean, context);
        } else {
            HiAppLog.w(TAG, "onClick, bean: " + cardBean);
        }
    }

    /**
     * Builds an "appdetail.activity" offer whose request carries the bean's detail id as its URI,
     * along with the package name.
     */
    private void openAppDetailPage(Context context, BaseCardBean baseCardBean){
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        request.setUri(baseCardBean.getDetailId_());
        request.setPkgName(baseCardBean.getPackage_());
        protocol.setRequest(request);
        Offer offer = new Offer("appdetail.activity", protocol);
        Launcher launcher = Launcher.getLauncher();
        launcher.startActivity(context, offer);
    }

    private boolean openH5AppDetailPage(Context context, int eventType, BaseCardBean baseCardBean) {
        // Fast-app beans on type 0 take only this route: the click is reported and exposure
        // recorded, and returning true makes clickEvent stop.
        if (eventType == 0 && baseCardBean.isH5FastApp()) {
            InterfaceBusManager.callMethod(IActivityDispatch.class).showH5FastAppDetail(context, baseCardBean);
            CardReportClickHelper.onCardClicked(context, (new CardReportData.Builder(baseCardBean).build()));
            calculateExpose(baseCardBean, context);
            return true;
        }
        return false;
    }

    void performClick(FLContext flContext, FLCell<? extends FLCardData> flCell, CardActionService.Action action) {
        Object param = action.getParam();
        if (param instanceof AbsCard) {
            // Any exception in this block, such as a NumberFormatException from a non-numeric type
            // like "abc", is logged by class name only and swallowed.
            try {
                AbsCard card = (AbsCard)action.getParam();
                int eventType = Integer.parseInt(action.getType());
                onClick(eventType, card, flContext.getContext());
            } catch (Exception exception) {
                HiAppLog.w(TAG, "CardActionService, eventType: " + exception.getClass().getSimpleName());
            }
            // Returning here keeps an AbsCard action from also reaching the FL_CARD_CLICK_ACTION
            // branch.
            return;
        }

        if ("FL_CARD_CLICK_ACTION".equals(action.getType())
                && flCell.getData() instanceof FLCardData) {
            // Cell clicks are handled as event type 0, so they can take either the H5 route or the
            // detail route.
            clickEvent(0,
                    (BaseCardBean) CardBeanUtils.getCardBean((FLCardData) flCell.getData(), BaseCardBean.class),
                    flContext.getContext());
        }
    }

}
