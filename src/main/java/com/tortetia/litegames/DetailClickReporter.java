package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

/**
 * Reports a click that opens the detail of an app, as a card click with the page's service type.
 */
public final class DetailClickReporter {
    private DetailClickReporter() {
    }

    public static void reportClick(String detailId, Activity activity) {
        CardReportData data = new CardReportData.Builder()
            .detailId(detailId)
            .serviceType(String.valueOf(AppFrameworkUtils.getServiceType(activity)))
            .build();
        CardReportClickHelper.onCardClicked(activity, data);
    }
}
