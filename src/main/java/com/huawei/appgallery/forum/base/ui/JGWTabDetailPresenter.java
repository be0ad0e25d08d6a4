package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.forum.base.DomainType;
import com.tortetia.litegames.ForumUtils;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.user.IForumUserProfile;

/**
 * Presenter for a tab detail page. It builds paged requests and passes typed responses to the
 * view. A successful response also updates the domain context used by the next request.
 */
public class JGWTabDetailPresenter implements ForumDetailPresenter {

    private static final String TAG = "JGWTabDetailPresenter";

    private JGWTabDetailView view;
    private String detailId;
    private DomainType pageContext;
    private String uri;

    public JGWTabDetailPresenter(JGWTabDetailView view, String detailId, String uri) {
        this.view = view;
        this.detailId = detailId;
        this.uri = uri;
    }

    /**
     * This constructor starts with a domain context. The other constructor leaves it null until
     * setDomainId or a successful response sets it.
     */
    public JGWTabDetailPresenter(JGWTabDetailView view, String detailId, String uri, DomainType context) {
        this.view = view;
        this.detailId = detailId;
        this.uri = uri;
        this.pageContext = context;
    }

    @Override
    public BaseRequestBean buildRequest(String uri, int curPage, boolean hasPreloadAhead) {
        return new JGWTabDetailRequest.Builder(this.uri)
                .setAppId(detailId)
                .setDomain(pageContext)
                .setReqPageNum(curPage)
                .setMaxId(uri)
                .build();
    }

    @Override
    public void onDataLoaded(CardDataProvider cardDataProvider, RequestBean request, ResponseBean response) {
        // Cards are filled only when both request and response are the tab detail types. Any other
        // pair is ignored.
        if (request instanceof JGWTabDetailRequest && response instanceof JGWTabDetailResponse) {
            new JGWDetailProviderBuilder().buildProvider(cardDataProvider, request, response);
        }
    }

    @Override
    public void setDomainId(String domainId) {
        this.pageContext = ForumUtils.fromValue(domainId);
    }

    @Override
    public boolean onResponse(TaskFragment.ResultPair result) {
        RequestBean request = result.request;
        ResponseBean response = result.response;
        // Returns true for a tab detail pair whether it succeeded or failed. Any other pair is
        // logged and returns false.
        if (request instanceof JGWTabDetailRequest
                && response instanceof JGWTabDetailResponse) {
            JGWTabDetailRequest tabDetailRequest = (JGWTabDetailRequest) request;
            JGWTabDetailResponse tabDetailResponse = (JGWTabDetailResponse) response;

            if (tabDetailResponse.isResponseSucc()) {
                view.onLoadSuccess(tabDetailRequest, tabDetailResponse);
                // This runs after onLoadSuccess, so during that callback the view still holds the
                // previous max id and domain.
                view.setMaxId(tabDetailResponse.getMaxId_());
                pageContext = ForumUtils.fromValue(tabDetailResponse.getDomainId_());
                view.setDomainId(tabDetailResponse.getDomainId_());
                IForumUserProfile.INSTANCE.setSilence(tabDetailResponse.getUserProfile_());

            } else {
                // On failure the max id, domain context and stored user profile keep their old
                // values.
                view.onLoadFailed(tabDetailRequest, tabDetailResponse);

            }

            return true;
        }

        ForumLog.warn(TAG, "onResponse, request = " + request + ", reponse = " + result.response);
        return false;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
