/*
 * Holds one piece of user data, the silence_ string, marked PRIVACY through FieldSecurity. The
 * class has a getter but no setter, so the value is set outside this class.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

/**
 * 用户敏感信息
 */
public class UserProfile extends JsonBean implements Serializable {

    private static final long serialVersionUID = -2388517907749069156L;

    /** 用户禁言信息 */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String silence_;

    public String getSilence_() {
        return silence_;
    }
}
