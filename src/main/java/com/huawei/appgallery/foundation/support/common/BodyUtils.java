/*
 * Forwards body requests to BodyUtil: the account body bean comes from getBodyJsonBean, and the
 * encrypted body string comes from getJsonString.
 */
package com.huawei.appgallery.foundation.support.common;

import com.huawei.appgallery.foundation.account.bean.AccountReqBodyBean;
import com.huawei.appmarket.support.common.BodyUtil;

public final class BodyUtils {
    public static AccountReqBodyBean getBodyJsonBean() {
        return BodyUtil.getBodyJsonBean();
    }

    public static String getEncryptBodyString(byte[] body) {
        return BodyUtil.getJsonString();
    }
}
