/*
 * A key/value pair with getters only. Only val_ is marked PRIVACY through FieldSecurity, so key_
 * is treated as ordinary data.
 */
package com.huawei.appgallery.forum.base.https.jgw;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

public class ExtParam extends JsonBean implements Serializable {
    private static final long serialVersionUID = 530577237471474381L;
    String key_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String val_;

    public String getKey_() {
        return key_;
    }

    public String getVal_() {
        return val_;
    }
}
