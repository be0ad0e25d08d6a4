/*
 * Declares no fields of its own and relies wholly on the inherited distribution card bean's data.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * 内嵌子页签卡片：卡片名为页签标题，详情 id 指向子页签页面。
 */
public class EmbeddedSubtabCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 155407365205117005L;
}
