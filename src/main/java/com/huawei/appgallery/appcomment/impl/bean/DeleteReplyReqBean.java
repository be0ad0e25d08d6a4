/*
 * Builds the request that deletes a reply by its id, and loading the class registers
 * DeleteReplyResBean as the response type. Each of the three constructors first runs init for
 * method name, routing, reply id and a fresh UUID request id. It then sets whichever of detailId
 * and aglocation it takes, and ends with initDeleteReplyPublicParam for client version, locale,
 * region and session token. Fields a constructor does not take stay null until a setter writes
 * them.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.util.UUID;

/**
 * 根据回复id删除回复
 *
 */
public class DeleteReplyReqBean extends BaseRequestBean {
    /**
     * 方法名
     */

    private static final String APIMETHOD = "client.jfas.forum.reply.delete";

    /**
     * 用服务端返回的token
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    /**
     * 客户端version－code
     */
    private String clientVersionCode_;
    /**
     * 唯一的序列号
     */
    private String requestId_;
    /**
     * 地区
     */
    private String deliverRegion_;
    /**
     * 用户客户端语言
     */
    private String locale_;
    /**
     * 回复Id
     */
    private String replyId_;
    /**
     * 详情ID
     */
    @NetworkTransmission
    private String detailId;
    /**
     * 客户端的version－name
     */
    private String clientVersionName_;
    /**
     * Only the three-argument constructor or setAglocation fills this field.
     */
    @NetworkTransmission
    private String aglocation;

    static {
        // Runs once when the class is initialized, before any constructor, so the response mapping
        // exists as soon as the first bean is made.
        ServerReqRegister.registerResponse(APIMETHOD, DeleteReplyResBean.class);
    }

    /**
     * Builds a request with only the reply id; detailId and aglocation stay null.
     */
    public DeleteReplyReqBean(String replyId) {
        init(replyId);
        this.initDeleteReplyPublicParam();
    }

    /**
     * @param replyId 回复ID
     * @param category 详情ID
     */
    public DeleteReplyReqBean(String replyId, String category) {
        // The parameter named category is stored as detailId.
        init(replyId);
        this.detailId = category;
        this.initDeleteReplyPublicParam();
    }

    public DeleteReplyReqBean(String replyId, String category, String aglocation) {
        init(replyId);
        this.detailId = category;
        this.aglocation = aglocation;
        this.initDeleteReplyPublicParam();
    }

    /**
     * Shared first step of every constructor; setting the reply id and request id here keeps the
     * three variants identical apart from their optional fields.
     */
    private void init(String replyId) {
        setMethod_(APIMETHOD);
        this.targetServer = "jgw.url";
        setStoreApi("/apigateway/client-appgallery");
        this.replyId_ = replyId;
        requestId_ = UUID.randomUUID().toString();
    }

    /**
     * Runs last in each constructor; it fetches the session before the other values but reads the
     * token only after them, and a null session leaves serviceToken_ null.
     */
    private void initDeleteReplyPublicParam() {
        UserSession session = UserSession.getInstance();
        clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
        locale_ = VersionInfoManager.getVersionInfo();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        clientVersionName_ = CommentUtil.getVersionName();
        if (session != null) {
            serviceToken_ = session.getServiceToken();
        }
    }

    public String getAglocation() {
        return aglocation;
    }

    public String getClientVersionCode_() {
        return clientVersionCode_;
    }

    public String getClientVersionName_() {
        return clientVersionName_;
    }

    public String getDeliverRegion_() {
        return deliverRegion_;
    }

    public String getDetailId() {
        return detailId;
    }

    @Override
    public String getLocale_() {
        return locale_;
    }

    public String getReplyId_() {
        return replyId_;
    }

    public String getRequestId_() {
        return requestId_;
    }

    public String getServiceToken_() {
        return serviceToken_;
    }

    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setClientVersionCode_(String clientVersionCode_) {
        this.clientVersionCode_ = clientVersionCode_;
    }

    public void setClientVersionName_(String clientVersionName_) {
        this.clientVersionName_ = clientVersionName_;
    }

    public void setDeliverRegion_(String deliverRegion_) {
        this.deliverRegion_ = deliverRegion_;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    @Override
    public void setLocale_(String locale_) {
        this.locale_ = locale_;
    }

    public void setReplyId_(String replyId_) {
        this.replyId_ = replyId_;
    }

    public void setRequestId_(String requestId_) {
        this.requestId_ = requestId_;
    }

    public void setServiceToken_(String serviceToken_) {
        this.serviceToken_ = serviceToken_;
    }
}
