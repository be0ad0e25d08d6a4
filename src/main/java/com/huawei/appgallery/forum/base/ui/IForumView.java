/*
 * View callbacks that receive a tab-detail response together with its request, as either success
 * or failure, and updates to the domain and max id.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.api.request.ITabDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public interface IForumView {
    void handleResSuccess(ITabDetailRequest request, BaseDetailResponse<?> response);

    void handleResFailed(ITabDetailRequest request, BaseDetailResponse<?> response);

    void updateDomain(String domain);

    void updateMaxId(String maxId);
}
