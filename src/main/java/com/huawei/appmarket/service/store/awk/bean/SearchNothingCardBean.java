/*
 * Declares no fields, so everything it shows comes from the inherited distribution card bean.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * 搜索无结果卡片：卡片名为提示文字。
 */
public class SearchNothingCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 339951854714026421L;
}
