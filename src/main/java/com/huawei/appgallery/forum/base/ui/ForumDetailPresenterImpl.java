/*
 * Builds tab detail page requests and routes their results. buildRequest packs the domain id, uri,
 * domain type, page number and max id into a JGWTabDetailRequest. onDataLoaded passes matching
 * request and response pairs to the shared response handler, which fills the card provider.
 * onResponse reports success or failure to the view. The domain type in config is shared state:
 * setDomainId and each successful response replace it, so later requests carry the latest value.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.tortetia.litegames.ForumUtils;
import com.huawei.appgallery.forum.base.user.IForumUserProfile;

public class ForumDetailPresenterImpl implements ForumDetailPresenter {

    private ForumDetailView view;

    private String uri;

    private String domainId;

    /**
     * Domain type resolved by ForumUtils.fromValue; it is replaced by setDomainId and by each
     * successful response.
     */
    private DomainType config;

    public ForumDetailPresenterImpl(ForumDetailView view, String uri, String domainId, DomainType config) {
        this.view = view;
        this.uri = uri;
        this.domainId = domainId;
        this.config = config;
    }

    /**
     * Only config changes here; the domainId field passed to the request builder keeps its
     * constructor value.
     */
    @Override
    public void setDomainId(String domainId) {
        this.config = ForumUtils.fromValue(domainId);
    }

    @Override
    public BaseRequestBean buildRequest(String maxId, int reqPageNum, boolean firstRequest) {
        return new JGWTabDetailRequest.Builder(domainId)
                .setAppId(uri)
                .setDomain(config)
                .setReqPageNum(reqPageNum)
                .setMaxId(maxId)
                .build();
    }

    @Override
    public void onDataLoaded(CardDataProvider provider, RequestBean request, ResponseBean response) {
        if (request instanceof JGWTabDetailRequest && response instanceof JGWTabDetailResponse) {
            ForumDetailResponseHandler.INSTANCE.applyResponse(provider, request, response);
        }
    }

    /**
     * Returns true for any tab detail pair, whether it succeeded or failed, so the caller treats
     * it as handled; other pairs return false.
     */
    @Override
    public boolean onResponse(TaskFragment.ResultPair result) {
        if (result.request instanceof JGWTabDetailRequest && result.response instanceof JGWTabDetailResponse) {
            JGWTabDetailRequest request = (JGWTabDetailRequest) result.request;
            JGWTabDetailResponse reponse = (JGWTabDetailResponse) result.response;
            // On success the view gets the page result first and then the new max id. Config is
            // refreshed before the view learns the new domain id, and the user's silence state is
            // updated last.
            if (reponse.isResponseSucc()) {
                view.onLoadSuccess(request, reponse);
                view.onMaxIdLoaded(reponse.getMaxId_());
                this.config = ForumUtils.fromValue(reponse.getDomainId_());
                view.onDomainLoaded(reponse.getDomainId_());
                IForumUserProfile.INSTANCE.setSilence(reponse.getUserProfile_());
            } else {
                view.onLoadFailed(request, reponse);
            }
            return true;
        }

        ForumLog.debug("JGWTabDetailPresenter", "onResponse, request = " + result.request + ", reponse = " + result.response);
        return false;
    }
}
