package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

/**
 * A view that follows the list's data filter switch. DataFilterDispatcher tells every registered
 * one when the switch changes, so all filter bars of a page show the same state.
 */
public interface DataFilterListener {
    /**
     * @param filterData the new switch, never null
     */
    void onFilterDataChanged(BaseDetailResponse.DataFilterSwitch filterData);
}
