/*
 * JSON bean for a notice with its content and detail id, both read-only from outside the package.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/**
 * 公告对象
 */
public class Notice extends JsonBean implements Serializable {
    private static final long serialVersionUID = -7032975222337505686L;

    String content_;

    String detailId_;

    public String getContent_() {
        return content_;
    }

    public String getDetailId_() {
        return detailId_;
    }

}
