/*
 * Callbacks the detail presenter drives: success or failure with the request and response, then on
 * success the new max id and domain id.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.api.request.ReqPageNumProvider;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public interface ForumDetailView {

    void onLoadSuccess(ReqPageNumProvider reqPage, BaseDetailResponse<?> response);

    void onLoadFailed(ReqPageNumProvider reqPage, BaseDetailResponse<?> response);

    void onMaxIdLoaded(String maxId);

    void onDomainLoaded(String domainId);
}
