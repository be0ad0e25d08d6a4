package com.huawei.appmarket.service.installresult.control;

import com.huawei.appmarket.service.installresult.bean.NewInstallNotifyInfo;
import com.tortetia.litegames.AnalyticsUtils;

import java.util.LinkedHashMap;

/**
 * Reports how a new-install prompt was shown and used: the package, its detail id and the service
 * type of the page it came from.
 */
final class NewInstallNotifyReporter {
    private NewInstallNotifyReporter() {
    }

    static void reportNotificationShown(String pkgName, NewInstallNotifyInfo info) {
        report("new_install_notification_show", pkgName, info);
    }

    static void reportTipShown(String pkgName, NewInstallNotifyInfo info) {
        report("new_install_tip_show", pkgName, info);
    }

    static void reportTipClicked(String pkgName, NewInstallNotifyInfo info) {
        report("new_install_tip_click", pkgName, info);
    }

    private static void report(String eventId, String pkgName, NewInstallNotifyInfo info) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("pkgName", pkgName);
        param.put("detailId", info.getDetailId());
        param.put("serviceType", String.valueOf(info.getServiceType()));
        AnalyticsUtils.onEventWithMap(eventId, param);
    }
}
