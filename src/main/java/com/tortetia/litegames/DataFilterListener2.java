/*
 * Callback interface that hands a BaseDetailResponse.DataFilterSwitch value to its implementer.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public interface DataFilterListener2 {
    void onDataFilterSwitch(BaseDetailResponse.DataFilterSwitch dataFilterSwitch);
}
