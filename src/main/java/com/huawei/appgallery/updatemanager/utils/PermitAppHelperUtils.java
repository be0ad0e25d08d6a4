/*
 * Treats an update record as a permit app when its ctype is 0 and its submit type is 10.
 */
package com.huawei.appgallery.updatemanager.utils;

import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;

public class PermitAppHelperUtils {
    public static boolean isPermitApp(UpdateRecordCardBean item) {
        return item.getCtype_() == 0 && item.getSubmitType_() == 10;
    }
}
