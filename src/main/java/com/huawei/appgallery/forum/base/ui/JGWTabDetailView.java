/*
 * Callbacks through which a presenter reports the outcome of a load and passes on the max id and
 * domain id.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.tortetia.litegames.DetailRequest;

public interface JGWTabDetailView {

    void onLoadSuccess(DetailRequest request, BaseDetailResponse<?> response);
    void onLoadFailed(DetailRequest request, BaseDetailResponse<?> response);
    void setDomainId(String domainId);
    void setMaxId(String maxId);

}
