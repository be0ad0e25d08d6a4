package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

/**
 * A filter bar the list fragment fills with the page's data filter switch.
 */
public interface DataFilterSettable {
    /**
     * @param filterData the switch from the page response or the cache; may be null
     */
    void setFilterData(BaseDetailResponse.DataFilterSwitch filterData);
}
