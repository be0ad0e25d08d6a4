package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;

/**
 * other类型的uri监听类: "other|update_personal_info", sent once a user logs in with no personal
 * info cached, loads the personal info again. Other ids of this type are only logged.
 */
public class OtherCardListener implements CardActionDispatcher.CardHandler {
    private static final String TAG = "OtherListener";

    @Override
    public void handle(Context context, BaseCardBean cardBean) {
        if (cardBean == null || context == null) {
            AppLogger2.logVerbose(TAG, "invalid null bean or context is null");
            return;
        }
        if (TextUtils.isEmpty(cardBean.getDetailId_())) {
            AppLogger2.logVerbose(TAG, "invalid null uri");
            return;
        }
        String detailId = CardUtils.stripQueryFromDetailId(cardBean);
        if ("other|update_personal_info".equals(detailId)) {
            PersonalModuleImpl.getInstance().preloadPersonalInfo();
        } else {
            AppLogger2.logVerbose(TAG, "unhandled uri: " + detailId);
        }
    }
}
