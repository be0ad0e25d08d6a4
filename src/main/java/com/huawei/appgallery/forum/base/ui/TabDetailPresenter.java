/*
 * Builds paged tab-detail requests and routes their responses to a DetailCallback. createRequest
 * draws on the uri, detail id and domain held in fields. onResponse handles only a
 * JGWTabDetailRequest paired with a JGWTabDetailResponse, and on success replaces the domain with
 * the one from the response, so the next request carries it. setDomainId and setUri can change
 * those fields between requests.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.CardDataHelper;
import com.tortetia.litegames.DomainConverter;
import com.tortetia.litegames.ForumDomain;
import com.tortetia.litegames.ListPresenter;
import com.tortetia.litegames.UserProfileStore;

/**
 * Requests tab detail pages and passes the results to a {@link DetailCallback}.
 */

public class TabDetailPresenter implements ListPresenter {

    private static final String TAG = "JGWTabDetailPresenter";
    private String uri;
    private String detailId;
    private ForumDomain domain;
    private DetailCallback callback;

    /**
     * With this constructor the domain stays null until setDomainId or a successful response sets
     * it.
     */
    public TabDetailPresenter(DetailCallback callback, String detailId, String uri) {
        this.callback = callback;
        this.detailId = detailId;
        this.uri = uri;
    }

    public TabDetailPresenter(DetailCallback callback, String detailId, String uri, ForumDomain domain) {
        this.callback = callback;
        this.detailId = detailId;
        this.uri = uri;
        this.domain = domain;
    }

    @Override
    public void setDomainId(String domainId) {
        domain = DomainConverter.toDomain(domainId);
    }

    @Override
    public void fillCardData(CardDataProvider cardDataProvider, RequestBean request, ResponseBean response) {
        // Card data is filled only when both beans are the tab-detail types; any other pair is
        // skipped.
        if (request instanceof JGWTabDetailRequest && response instanceof JGWTabDetailResponse) {
            CardDataHelper.INSTANCE.fillData(cardDataProvider, request, response);
        }
    }

    @Override
    public BaseRequestBean createRequest(String ts, int startIndex, boolean forward) {
        // The ts argument becomes the request's max id, and the domain is whatever setDomainId or
        // the last successful response left.
        return new JGWTabDetailRequest.Builder(uri).setDetailId(detailId).setDomain(domain)
                .setStartIndex(startIndex).setMaxId(ts).build();
    }

    @Override
    public boolean onResponse(TaskFragment.Result result) {
        RequestBean request = result.request;
        if (request instanceof JGWTabDetailRequest) {
            ResponseBean response = result.response;
            if (response instanceof JGWTabDetailResponse) {
                JGWTabDetailRequest req = (JGWTabDetailRequest) request;
                JGWTabDetailResponse detailResponse = (JGWTabDetailResponse) response;
                if (detailResponse.isResponseSucc()) {
                    // The callback gets the full response first, then the max id; the domain field
                    // is updated before onDomainIdChanged, so a request built from that callback
                    // already uses the new domain.
                    callback.onDetailSucceeded(req, detailResponse);
                    callback.onMaxIdChanged(detailResponse.getMaxId_());
                    domain = DomainConverter.toDomain(detailResponse.getDomainId_());
                    callback.onDomainIdChanged(detailResponse.getDomainId_());
                    UserProfileStore.INSTANCE.update(detailResponse.getUserProfile_());
                } else {
                    callback.onDetailFailed(req, detailResponse);
                }
                // True means the pair was handled, whether it succeeded or failed; false follows
                // only a type mismatch, after it is logged.
                return true;
            }
        }
        AppLog.warn(TAG, "onResponse, request = " + result.request + ", reponse = " + result.response);
        return false;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }
}
