/*
 * Wraps a list of PointsTaskCardBean entries for one card and reports through filter whether that
 * list is empty.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class PointsTaskArrayCardBean extends BaseCardBean {
    @NetworkTransmission
    private List<PointsTaskCardBean> list;

    /**
     * Returns the CollectionUtils emptiness of the task list; the int argument has no effect.
     */
    @Override
    public boolean filter(int i) {
        return CollectionUtils.isEmpty(this.list);
    }

    public List<PointsTaskCardBean> getList() {
        return this.list;
    }

    public void setList(List<PointsTaskCardBean> list) {
        this.list = list;
    }
}
