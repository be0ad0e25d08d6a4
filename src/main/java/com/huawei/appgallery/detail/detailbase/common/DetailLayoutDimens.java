/*
 * Exposes a shared card width constant, taken once from the screen helper's default start margin.
 */
package com.huawei.appgallery.detail.detailbase.common;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface DetailLayoutDimens {

    int cardWidth = ScreenUiHelper.getDefaultStartMargin(
            ApplicationWrapper.getInstance().getContext());
}
