/*
 * Interface for handing a BaseDetailResponse.DataFilterSwitch to an implementing object through
 * setFilterData.
 */
package com.huawei.appmarket.framework.listener;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public interface ISetFilterDataListener {
    void setFilterData(BaseDetailResponse.DataFilterSwitch dataFilterSwitch);
}
