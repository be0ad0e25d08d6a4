package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * One app of a horizontal home card's row.
 */
public class HorizonalHomeCardItemBean extends NormalCardBean {
    private static final long serialVersionUID = -2718839920385566120L;
}
