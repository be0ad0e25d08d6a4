/*
 * Handles a card action by rewriting the bean's detail id and, when the derived type is
 * "activityUri|game", refreshing the personal card with an index equal to the combined count of
 * cached and freshly fetched upgrade entries. A null context or bean, or an empty detail id, stops
 * processing and only logs a verbose reason.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

public class GameCardListener implements CardActionDispatcher.CardHandler {
    @Override
    public void handle(Context context, BaseCardBean bean) {
        String reason = null;
        if (bean == null || context == null) {
            reason = "invalid null bean or context is null";
        } else {
            final String uri = bean.getDetailId_();
            if (TextUtils.isEmpty(uri)) {
                reason = "invalid null uri";
            } else {
                // Stores the detail id back with "number|" replaced by a space and outer
                // whitespace trimmed, before uriType is derived from the same bean.
                bean.setDetailId_(SafeString.replace(uri, "number|", " ").trim());
                CardRefreshInfo refreshInfo = new CardRefreshInfo();
                String uriType = CardUtils.stripQueryFromDetailId(bean);
                // 这里就可以认定打开的是一个游戏
                if (uriType.equals("activityUri|game")) {
                    List upgradeInfoList = new ArrayList<>();
                    upgradeInfoList.addAll(UpdateManagerProxy.getInstance().getCachedUpgradeInfoList(true, 1));
                    upgradeInfoList.addAll(UpdateManagerProxy.getInstance().getUpgradeInfoList(true, 1));
                    // The index is the total size of both lists, so an entry present in both is
                    // counted twice.
                    refreshInfo.setIndex(upgradeInfoList.size());
                    PersonalModuleImpl.getInstance().refreshCard(bean, refreshInfo);
                }
            }
        }

        // Only the two failure branches set reason, so a non-game card or a successful refresh
        // logs nothing.
        if (reason != null) {
            AppLogger2.logVerbose("NumListener", reason);
        }

    }
}
