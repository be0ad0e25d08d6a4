/*
 * Sign response reporting success only when both the response code and the return code are zero.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public final class SignAgreementV2RspBean extends BaseResponseBean implements SignedCheck {
    @Override
    public boolean isSuccess() {
        return getResponseCode() == 0 && getRtnCode() == 0;
    }
}
