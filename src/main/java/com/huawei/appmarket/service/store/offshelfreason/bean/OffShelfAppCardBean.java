/*
 * A NormalCardBean subtype with no added fields; only its serialVersionUID is declared.
 */
package com.huawei.appmarket.service.store.offshelfreason.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 已下架应用卡片：下架原因写在应用简介中。
 */
public class OffShelfAppCardBean extends NormalCardBean {
    private static final long serialVersionUID = 199733125745345342L;
}
