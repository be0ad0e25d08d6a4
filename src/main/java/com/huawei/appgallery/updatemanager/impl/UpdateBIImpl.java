/*
 * Reports a click on the update-all action to the analytics utility. The event value is a
 * pipe-separated string built from a fixed prefix, the current user id and the home country code.
 */
package com.huawei.appgallery.updatemanager.impl;

import android.content.Context;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.api.IUpdateBI;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IUpdateBI.class)
public class UpdateBIImpl implements IUpdateBI {

    @Override
    public void updateAllEvent(Context context) {
        int key = R.string.updatemanager_bikey_appupdateft_click;
        StringBuilder strbd = new StringBuilder();
        String accountIdHash = UserSession.getInstance().getUserId();
        String daServiceCountryCode = GlobalizationUtil.getHomeCountry();
        // Example: user id u1 and country code CN give the value 01|u1|CN. A null user id is
        // appended as the text null by StringBuilder.
        strbd.append("01").append("|").append(accountIdHash).append("|").append(daServiceCountryCode);
        AnalyticsUtils.onEvent(new TrackerEvent.Builder(context, key)
                .value(strbd.toString()).build());
    }
}
