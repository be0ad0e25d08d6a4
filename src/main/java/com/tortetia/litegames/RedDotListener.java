package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.secure.android.common.util.SafeString;

/**
 * reddot类型的uri监听类: "reddot|" followed by a personal-center card id shows that card's red dot.
 * The card filters have already let the event through when this runs. "reddot|mytab_show" and
 * "reddot|mytab_hide", which TipsManager sends for the mine tab itself, are only logged: no card
 * observes them, and refreshing them as a card would send them back to TipsManager.
 */
public class RedDotListener implements CardActionDispatcher.CardHandler {
    private static final String TAG = "RedDotListener";

    @Override
    public void handle(Context context, BaseCardBean bean) {
        if (bean == null || context == null) {
            AppLogger2.logVerbose(TAG, "invalid null bean or context is null");
            return;
        }
        String uri = bean.getDetailId_();
        if (TextUtils.isEmpty(uri)) {
            AppLogger2.logVerbose(TAG, "invalid null uri");
            return;
        }
        // "reddot|activityUri|game" becomes "activityUri|game", the id the card observes under.
        bean.setDetailId_(SafeString.replace(uri, "reddot|", " ").trim());
        String cardId = CardUtils.stripQueryFromDetailId(bean);
        if ("mytab_show".equals(cardId) || "mytab_hide".equals(cardId)) {
            AppLogger2.logVerbose(TAG, "mine tab red dot: " + cardId);
            return;
        }
        CardRefreshInfo refreshInfo = new CardRefreshInfo();
        refreshInfo.setVisible(Boolean.TRUE);
        PersonalModuleImpl.getInstance().refreshCard(bean, refreshInfo);
    }
}
