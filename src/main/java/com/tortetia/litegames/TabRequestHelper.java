package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.store.bean.detail.DetailGESRequest;
import com.huawei.appgallery.jointreqkit.api.bean.WiseJointDetailRequest;
import com.huawei.appgallery.jointreqkit.api.bean.WiseJointDetailResponse;

/**
 * Picks the request of a tab page by its uri. Tabs served by the game service ("gss|") are asked
 * through its own methods; any other uri gets no request here and the caller builds a plain
 * detail request.
 */
public final class TabRequestHelper {
    private static final String GSS_PREFIX = "gss|";

    private static final String GSS_PROXY_PREFIX = "gss|proxy_";

    /**
     * Service type of game-service requests, as the joint request sets it; the caller sets the
     * page's own type afterwards.
     */
    private static final int GSS_SERVICE_TYPE = 4;

    private TabRequestHelper() {
    }

    /**
     * "gss|proxy_" uris go through the GES proxy method, other "gss|" uris through the joint tab
     * detail method. A joint request for a later page carries the maxId of the last joint
     * response, so the server continues after it.
     *
     * @param uri the tab uri
     * @param pageNum the page asked for, from 1
     * @param lastResponse the last successful response of the tab, or null
     * @return the request, or null when the uri is no game-service tab
     */
    public static RequestParams createTabRequest(String uri, int pageNum, PageResponse lastResponse) {
        if (TextUtils.isEmpty(uri) || !uri.startsWith(GSS_PREFIX)) {
            return null;
        }
        if (uri.startsWith(GSS_PROXY_PREFIX)) {
            return DetailGESRequest.newGESInstance(uri, GSS_SERVICE_TYPE, pageNum);
        }
        WiseJointDetailRequest request = new WiseJointDetailRequest();
        request.setUri(uri);
        request.setReqPageNum(pageNum);
        if (pageNum > 1 && lastResponse instanceof WiseJointDetailResponse) {
            request.setMaxId(((WiseJointDetailResponse<?>) lastResponse).getMaxId());
        }
        return request;
    }
}
