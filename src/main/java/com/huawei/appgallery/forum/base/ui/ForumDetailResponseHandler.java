/*
 * Declares the step that fills a card provider from a tab detail exchange; INSTANCE is a shared
 * ForumDetailProviderBuilder used by the presenter.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

public interface ForumDetailResponseHandler {
    ForumDetailResponseHandler INSTANCE = new ForumDetailProviderBuilder();

    void applyResponse(CardDataProvider provider, RequestBean request, ResponseBean response);
}
