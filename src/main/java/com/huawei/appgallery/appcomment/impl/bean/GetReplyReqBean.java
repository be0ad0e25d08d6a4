/*
 * Builds the request for one page of replies to a single comment, sent to the same gateway method
 * name that the comment-list request uses. The constructor sets the method, target server and API
 * path, then initPublicParam fills in the client version, locale, region and, when a session
 * instance exists, the service token. Callers then set the comment id and, as needed, the access
 * mode, the maxId_ paging cursor and the sort order.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.VersionInfoManager;

public class GetReplyReqBean extends DetailRequest {
    private static final String APIMETHOD = "client.jgw.forum.tab.get";
    @NetworkTransmission
    private int accessMode;
    private String clientVersionCode_;
    private String clientVersionName_;
    private String commentId_;
    private String deliverRegion_;
    private String locale_;
    /**
     * Paging cursor; it stays null until setMaxId_ is called.
     */
    private String maxId_;
    private String requestId_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    /**
     * Sort order sent with the request; it is 0 until setSort_ is called.
     */
    private int sort_;

    public GetReplyReqBean() {
        setMethod_("client.jgw.forum.tab.get");
        targetServer = "jgw.url";
        setStoreApi("/apigateway/client-appgallery");
        initPublicParam();
    }

    /**
     * Runs only from the constructor, so these values are captured once when the request is built.
     * A login that happens later does not update serviceToken_ on an existing bean.
     */
    private void initPublicParam() {
        clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
        clientVersionName_ = CommentUtil.getVersionName();
        locale_ = VersionInfoManager.getVersionInfo();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        UserSession session = UserSession.getInstance();
        if (session != null) {
            serviceToken_ = session.getServiceToken();
        }
    }

    public int getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(int accessMode) {
        this.accessMode = accessMode;
    }

    public String getCommentId_() {
        return commentId_;
    }

    public void setCommentId_(String commentId_) {
        this.commentId_ = commentId_;
    }

    public String getMaxId_() {
        return maxId_;
    }

    public void setMaxId_(String maxId_) {
        this.maxId_ = maxId_;
    }

    public void setSort_(int sort_) {
        this.sort_ = sort_;
    }

    public int getSort_() {
        return sort_;
    }
}
