/*
 * Adds two image addresses to the normal card bean and exposes them read-only; each getter returns
 * its field as stored, so null until the field is filled.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 横向大图卡片中的一张图：图片取自卡片图标地址，点击打开卡片详情。
 */
public class HorizontalBigImageItemBean extends NormalCardBean {
    private static final long serialVersionUID = 330844520265549890L;

    /**
     * 横幅主图地址，叠在背景图上
     */
    private String bloodIcon_;

    /**
     * 横幅商品图地址
     */
    private String appIcon_;

    public String getBloodIcon_() {
        return bloodIcon_;
    }

    public String getAppIcon_() {
        return appIcon_;
    }
}
