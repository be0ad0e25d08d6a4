/*
 * Builds an ordered string map for each event and hands it to AnalyticsUtils.onEventWithMap under
 * an event id from BIConstants.
 */
package com.huawei.appgallery.updatemanager.impl.bi;

import com.huawei.appgallery.foundation.agreement.Agreement;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

public class BiReportHelper {

    /**
     * Sends four fields in insertion order: scene, status, protocol and package name. Status is
     * the ordinal of the controller's auto-update status, so reordering that enum changes the
     * reported numbers. Protocol is "1" when the agreement is signed and "0" otherwise.
     */
    public static void reportOnAutoUpdateOpen(final int scene, final String pkgName) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put(BIConstants.KeyType.KEY_SCENE, String.valueOf(scene));
        eventMap.put(BIConstants.KeyType.KEY_STATUS, String.valueOf(HMFUtils.createService(IUpdateController.class)
                .getAutoUpdateStatus(ApplicationWrapper.getInstance().getContext()).ordinal()));
        eventMap.put(BIConstants.KeyType.KEY_PROTOCOL, String.valueOf(Agreement.isSigned() ? 1 : 0));
        eventMap.put(BIConstants.KeyType.KEY_PKG_NAME, pkgName);
        AnalyticsUtils.onEventWithMap(BIConstants.KEY_ENABLE_AUTO_UPDATE, eventMap);
    }

    /**
     * Reports only the package name, under the notification update-button event id.
     */
    public static void reportOnNoticationUpdateBtnClick(final String pkgName) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put(BIConstants.KeyType.KEY_PKG_NAME, pkgName);
        AnalyticsUtils.onEventWithMap(BIConstants.KEY_CLICK_KEY_NOTIFYCATION_UPDATE_BTN, eventMap);
    }
}
