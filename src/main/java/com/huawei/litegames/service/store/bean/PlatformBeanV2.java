/*
 * Horizontal card bean whose children are PlatformItemBeanV2 entries held in its own list and
 * shown with HorizontalCardConfig.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.HorizontalCardConfig;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class PlatformBeanV2 extends BaseHorizontalCardBean<PlatformItemBeanV2> {

    @NetworkTransmission
    private List<PlatformItemBeanV2> list;

    /**
     * Returns true when the parent's check does, or when CollectionUtils.isEmpty reports the list
     * empty, so a card without items is filtered whatever maxItemNumber is.
     */
    @Override
    public boolean filter(int maxItemNumber) {
        return super.filter(maxItemNumber) || CollectionUtils.isEmpty(list);
    }

    @Override
    public List<PlatformItemBeanV2> getChildList() {
        return list;
    }

    @Override
    public Class<? extends IDisplayConfig> getDisplayConfigClass() {
        return HorizontalCardConfig.class;
    }

    /**
     * Replaces the list that getChildList returns; the list is stored as given.
     */
    public void setPlatformItemBeanV2List(List<PlatformItemBeanV2> list) {
        this.list = list;
    }
}
