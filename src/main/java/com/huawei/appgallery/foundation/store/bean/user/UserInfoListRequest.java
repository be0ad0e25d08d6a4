/*
 * Builds a detail request for the client.user.getTabDetail method that asks for one page of up to
 * 25 results for a given uri at interface version 1.1.
 */
package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;

/**
 * 用户信息列表请求
 */
public class UserInfoListRequest extends DetailRequest {

    public static final String APIMETHOD = "client.user.getTabDetail";

    private static final String TAG = "UserInfoListRequest";

    /**
     * Returns the request typed as DetailRequest, and pageNum passes unchanged to setReqPageNum_.
     */
    public static DetailRequest createUserInfoListReq(String uri, String traceId, int pageNum) {
        DetailRequest request = new UserInfoListRequest();
        request.setMethod_(APIMETHOD);
        request.setUri_(uri);
        request.setMaxResults_(25);
        request.setReqPageNum_(pageNum);
        request.setVer_("1.1");
        return request;
    }
}
