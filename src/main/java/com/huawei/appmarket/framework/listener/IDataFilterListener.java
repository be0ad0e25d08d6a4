/*
 * Callback interface that receives a BaseDetailResponse.DataFilterSwitch through onFilter.
 */
package com.huawei.appmarket.framework.listener;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public interface IDataFilterListener {
    void onFilter(BaseDetailResponse.DataFilterSwitch dataFilterSwitch);
}
