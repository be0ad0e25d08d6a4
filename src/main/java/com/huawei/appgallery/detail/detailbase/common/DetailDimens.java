/*
 * Holds one horizontal margin for detail layouts, taken from the application context's default
 * start margin.
 */
package com.huawei.appgallery.detail.detailbase.common;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface DetailDimens {
    /**
     * Implicitly static final, so it is computed once when the interface is first initialized and
     * never refreshed afterward.
     */
    int appHorizontalMargin = ScreenUiHelper
            .getDefaultStartMargin(ApplicationWrapper.getInstance().getContext());
}
