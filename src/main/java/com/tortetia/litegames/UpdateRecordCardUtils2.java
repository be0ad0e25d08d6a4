/*
 * Checks that an update record card has ctype 0 and submit type 10; both must hold, and a null
 * bean throws.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;

public class UpdateRecordCardUtils2 {

    public static boolean isEligibleRecord(UpdateRecordCardBean cardBean) {
        boolean isCommonFormat = cardBean.getCtype_() == 0;
        boolean isMatchingSubmitType = cardBean.getSubmitType_() == 10;
        return isCommonFormat && isMatchingSubmitType;
    }

}
