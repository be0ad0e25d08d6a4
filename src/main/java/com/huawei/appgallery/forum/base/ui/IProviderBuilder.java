/*
 * Contract for filling a CardDataProvider from a request and response. The two string constants
 * are key names, and JGWTabDetailBuilder is one shared JGWDetailProviderBuilder.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

public interface IProviderBuilder {
    String REQ_PAGE_NUM = "ReqPageNum";
    String MAX_PAGE_ID = "MaxPageId";
    IProviderBuilder JGWTabDetailBuilder = new JGWDetailProviderBuilder();

    void buildProvider(CardDataProvider provider, RequestBean request, ResponseBean response);
}
