/*
 * Presenter contract for a paged forum list. setUri and setDomain configure the target, getRequest
 * builds a request bean from maxId, a page size and a refresh flag, buildProvider fills a
 * CardDataProvider from a request and response, and onCompleted takes the task result.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

public interface IForumPresenter {
    void setUri(String uri);

    void setDomain(String domain);

    BaseRequestBean getRequest(String maxId, int pageReqNum, boolean forceRefresh);

    void buildProvider(CardDataProvider provider, RequestBean request, ResponseBean response);

    boolean onCompleted(TaskFragment.ResultPair response);
}
