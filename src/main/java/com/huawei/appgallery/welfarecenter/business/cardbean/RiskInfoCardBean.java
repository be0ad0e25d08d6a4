/*
 * Base bean that adds a single checkDevice flag; the sign-in activity bean and the redeem item
 * bean extend it to carry that flag.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class RiskInfoCardBean extends BaseCardBean {
    /**
     * Starts false at construction, so it reads false until the setter runs.
     */
    @NetworkTransmission
    private boolean checkDevice = false;

    public boolean isCheckDevice() {
        return this.checkDevice;
    }

    public void setCheckDevice(boolean checkDevice) {
        this.checkDevice = checkDevice;
    }
}
