/*
 * Passes a StateRunnable to its base class that, on every visibility change, tells the personal
 * module to show or hide the card with detail id "other|check_update".
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;

public class CheckUpdateCard extends HandlerCallbackAdapter {

    private static final class CheckUpdateAction extends StateRunnable {
        private CheckUpdateAction() {
        }

        @Override
        protected void onStateChanged(boolean isVisibleToUser) {
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setDetailId_("other|check_update");
            CardRefreshInfo info = new CardRefreshInfo();
            info.setVisible(isVisibleToUser);
            PersonalModuleImpl.getInstance().refreshCard(cardBean, info);
        }
    }

    public CheckUpdateCard() {
        super(new CheckUpdateAction());
    }

    /**
     * Tab info is ignored.
     */
    @Override
    public void onUpdateInfo(String cardId, TabInfoHolder holder) {
    }
}
