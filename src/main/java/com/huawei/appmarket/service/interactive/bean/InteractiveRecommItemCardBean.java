package com.huawei.appmarket.service.interactive.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * One recommended app in an InteractiveRecommResponse's list; its fields are those of the normal
 * app card.
 */
public class InteractiveRecommItemCardBean extends NormalCardBean {
    private static final long serialVersionUID = 1L;
}
