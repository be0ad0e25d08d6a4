/*
 * Keeps its apps in list_; with the default limit the base filter removes filtered-out apps only
 * while more than three are left.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

import java.util.List;

/**
 * 六应用图标卡片：一组应用。
 */
public class SixAppIconCardBean extends BaseHorizontalCardBean<NormalCardBean> {
    private static final long serialVersionUID = 516767294889523076L;

    protected List<NormalCardBean> list_;

    @Override
    protected List<NormalCardBean> getChildList() {
        return list_;
    }
}
