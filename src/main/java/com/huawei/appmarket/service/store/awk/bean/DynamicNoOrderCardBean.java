/*
 * Adds nothing to the normal card bean, so the unreserved app is described wholly by the inherited
 * fields.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 动态卡片：一个未预约的应用。
 */
public class DynamicNoOrderCardBean extends NormalCardBean {
    private static final long serialVersionUID = 326658816990582504L;
}
