package com.huawei.appmarket.support.trigger;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

/**
 * Registered with DataFilterChangeTrigger; told when the server's data filter switch changes.
 */
public interface DataFilterChangeObserver {
    void onDataFilterChange(BaseDetailResponse.DataFilterSwitch dataFilterSwitch);
}
