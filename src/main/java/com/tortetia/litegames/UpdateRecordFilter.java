package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;

public class UpdateRecordFilter {
    /**
     * True only for ctype 0 with submit type 10; a null bean throws.
     */
    public static boolean isNormalSubmitRecord(UpdateRecordCardBean updateRecordCardBean) {
        return updateRecordCardBean.getCtype_() == 0 && updateRecordCardBean.getSubmitType_() == 10;
    }
}
