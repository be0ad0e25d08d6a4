package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;

/**
 * Builds paged detail requests and fills a card provider from their responses.
 */
public interface ForumDetailPresenter {

    /**
     * 设置本次请求的话题域ID
     *
     * @param domainId 话题域ID
     */
    void setDomainId(String domainId);

    /**
     * 构建本次请求
     *
     * @param maxId      起始位置
     * @param reqPageNum 请求页号
     * @return 请求
     */
    BaseRequestBean buildRequest(String maxId, int reqPageNum, boolean firstRequest);

    /**
     * 将本次应答数据填充到provider
     *
     * @param provider   Card数据提供者
     * @param request  请求
     * @param response 应答
     */
    void onDataLoaded(CardDataProvider provider, RequestBean request, ResponseBean response);

    /**
     * Returns whether this presenter handled the result. The implementation returns true for
     * failed responses of its own type too.
     */
    boolean onResponse(TaskFragment.ResultPair result);
}
