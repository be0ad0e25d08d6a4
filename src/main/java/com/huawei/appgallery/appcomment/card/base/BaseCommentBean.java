/*
 * Base bean for comment detail cards. It extends BaseCardBean with two strings, aglocation and
 * pubAddress, and marks each with NetworkTransmission. aglocation also carries a PRIVACY security
 * level. Each card bean shown here extends it, and no card shown here reads either field.
 */
package com.huawei.appgallery.appcomment.card.base;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * 评论详情卡片基类
 *
 */
public class BaseCommentBean extends BaseCardBean
{
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String aglocation;

    public String getAglocation() {
        return aglocation;
    }

    @NetworkTransmission
    private String pubAddress;
    
    public String getPubAddress() {
        return pubAddress;
    }

    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setPubAddress(String pubAddress) {
        this.pubAddress = pubAddress;
    }
}
