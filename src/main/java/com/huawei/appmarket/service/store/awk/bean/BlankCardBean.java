/*
 * Declares no fields of its own, so it carries only the base distribution card bean's data.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * 空白卡片：页面中的一段留白。
 */
public class BlankCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 329439031168863058L;
}
