package com.huawei.appmarket.support.common;

import com.huawei.appgallery.foundation.account.bean.AccountReqBodyBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.tortetia.litegames.AppLogger2;

/**
 * The account body of a request, built from the signed-in session as
 * UserSession.obtainAuthorization builds it.
 */
public final class BodyUtil {
    private static final String TAG = "BodyUtil";

    private BodyUtil() {
    }

    /**
     * The session's id, device type and device id; an empty bean while no one is signed in.
     */
    public static AccountReqBodyBean getBodyJsonBean() {
        AccountReqBodyBean bodyBean = new AccountReqBodyBean();
        UserSession us = UserSession.getInstance();
        if (us.isLoginSuccessful()) {
            bodyBean.setSessionId(us.getSessionId());
            bodyBean.setDeviceType_(us.getDeviceType());
            bodyBean.setDeviceId_(us.getDeviceId());
        }
        return bodyBean;
    }

    /**
     * The body bean as JSON, or null when it can't be serialized.
     */
    public static String getJsonString() {
        try {
            return getBodyJsonBean().toJson();
        } catch (IllegalAccessException e) {
            AppLogger2.logError(TAG, "getJsonString IllegalAccessException");
            return null;
        }
    }
}
