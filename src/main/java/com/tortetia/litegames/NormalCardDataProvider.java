/*
 * Adds storage for a NormalCardComponentData on top of CardListHolder2. getComponentData returns
 * whatever setComponentData last stored, or null before any call.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;

public class NormalCardDataProvider<T extends BaseCardBean> extends CardListHolder2<T> {
    private NormalCardComponentData cardComponentData;

    @Override
    public NormalCardComponentData getComponentData() {
        return this.cardComponentData;
    }

    @Override
    public void setComponentData(NormalCardComponentData cardComponentData) {
        this.cardComponentData = cardComponentData;
    }
}
