package com.huawei.appgallery.push.api.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * Base of the type-specific parameters of a push message. accountId_ names the account the
 * message is meant for; a handler drops the message when another account is signed in.
 */
public class BasePushParamBean extends JsonBean {
    public String accountId_;
}
