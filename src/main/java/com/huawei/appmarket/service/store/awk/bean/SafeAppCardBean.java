package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 安全应用卡片：一个经过安全检测的应用。
 */
public class SafeAppCardBean extends NormalCardBean {
    private static final long serialVersionUID = 673080499897731773L;
}
