/*
 * Builds paged tab-detail requests and passes their results to a JGWTabDetailView. createRequest
 * combines the stored uri, detailId and page context with the page number and the caller's cursor
 * value. onResponse and updateCard act only on a JGWTabDetailRequest paired with a
 * JGWTabDetailResponse. A successful response updates the view, replaces the page context from the
 * returned domain id and refreshes the shared user profile store, so later requests carry that
 * domain. setDomainContext and setUri replace the context and endpoint used by the next
 * createRequest.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.tortetia.litegames.CardDataFiller;
import com.tortetia.litegames.DetailPresenter;
import com.tortetia.litegames.DomainContext;
import com.tortetia.litegames.DomainContexts;
import com.tortetia.litegames.ForumLog;
import com.tortetia.litegames.UserProfileStore;

public class JGWTabDetailPresenter implements DetailPresenter {

    private static final String TAG = "JGWTabDetailPresenter";

    private JGWTabDetailView view;
    private String detailId;
    /**
     * Null after the three-argument constructor until setDomainContext or a successful response
     * sets it; passed unchanged into every request built.
     */
    private DomainContext pageContext;
    /**
     * Endpoint handed to the request builder; not the same value as the uri parameter of
     * createRequest.
     */
    private String uri;

    public JGWTabDetailPresenter(JGWTabDetailView view, String detailId, String uri) {
        this.view = view;
        this.detailId = detailId;
        this.uri = uri;
    }

    public JGWTabDetailPresenter(JGWTabDetailView view, String detailId, String uri, DomainContext context) {
        this.view = view;
        this.detailId = detailId;
        this.uri = uri;
        this.pageContext = context;
    }

    /**
     * The uri parameter goes in as the request's max id, while the field this.uri is the builder's
     * endpoint; curPage becomes the page number and hasPreloadAhead is not used.
     */
    @Override
    public BaseRequestBean createRequest(String uri, int curPage, boolean hasPreloadAhead) {
        return new JGWTabDetailRequest.Builder(this.uri)
                .setDetailId(detailId)
                .setDomainContext(pageContext)
                .setPageNum(curPage)
                .setMaxId(uri)
                .build();
    }

    @Override
    public void updateCard(CardDataProvider cardDataProvider, RequestBean request, ResponseBean response) {
        // For any other request or response type the provider is left untouched.
        if (request instanceof JGWTabDetailRequest && response instanceof JGWTabDetailResponse) {
            CardDataFiller.INSTANCE.fill(cardDataProvider, request, response);
        }
    }

    @Override
    public void setDomainContext(String domainId) {
        this.pageContext = DomainContexts.fromDomainId(domainId);
    }

    @Override
    public boolean onResponse(TaskFragment.Result result) {
        RequestBean request = result.request;
        ResponseBean response = result.response;
        if (request instanceof JGWTabDetailRequest
                && response instanceof JGWTabDetailResponse) {
            JGWTabDetailRequest tabDetailRequest = (JGWTabDetailRequest) request;
            JGWTabDetailResponse tabDetailResponse = (JGWTabDetailResponse) response;

            // onLoadSuccess runs before the view receives the new max id and domain id, so during
            // that callback those setters have not yet been called for this response.
            if (tabDetailResponse.isResponseSucc()) {
                view.onLoadSuccess(tabDetailRequest, tabDetailResponse);
                view.setMaxId(tabDetailResponse.getMaxId_());
                // Replaces the context used by later createRequest calls, overriding any earlier
                // setDomainContext call.
                pageContext = DomainContexts.fromDomainId(tabDetailResponse.getDomainId_());
                view.setDomainId(tabDetailResponse.getDomainId_());
                UserProfileStore.INSTANCE.update(tabDetailResponse.getUserProfile_());

            } else {
                // On failure the page context, max id, domain id and user profile store all keep
                // their previous values.
                view.onLoadFailed(tabDetailRequest, tabDetailResponse);

            }

            // true means handled whether the load succeeded or failed; false is returned only for
            // unexpected types, after a warning is logged.
            return true;
        }

        ForumLog.warn(TAG, "onResponse, request = " + request + ", reponse = " + result.response);
        return false;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }
}
