/*
 * Declares no fields of its own; all it shows is read from the inherited distribution card bean.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * 带留白的标题卡片：卡片名为标题，详情 id 指向“更多”。
 */
public class TitleWithBlankCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 276450107739566144L;
}
