package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;

/**
 * On success the presenter calls onLoadSuccess first, then setMaxId, then setDomainId.
 */
public interface JGWTabDetailView {

    void onLoadSuccess(JGWTabDetailRequest request, BaseDetailResponse<?> response);
    void onLoadFailed(JGWTabDetailRequest request, BaseDetailResponse<?> response);
    void setDomainId(String domainId);
    void setMaxId(String maxId);

}
