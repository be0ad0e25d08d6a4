package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

/**
 * A list page inside a tab host: the host asks the shown page whether it stands at its top and
 * whether its loading view is up.
 */
public interface ScrollableContent {
    boolean isChildOnTop();

    boolean isLoadingViewVisible();

    boolean isLoadingContainerVisible();

    boolean isSubTabVisible();

    void onShareInfoReady(BaseDetailResponse.ShareInfo shareInfo);
}
