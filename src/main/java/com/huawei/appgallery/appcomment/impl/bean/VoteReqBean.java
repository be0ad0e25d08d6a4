/*
 * Builds the request body for a vote call on a comment or reply. The body holds the server method
 * name, the gateway and store path, the voted item's id and type, the opinion and operation, and
 * per-request client data. Each constructor runs init for the vote fields, then may set detailId
 * and aglocation, then runs initPublicParam for request id, version, locale, region and service
 * token. A static block registers VoteResBean against the same method string that init sets.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.VersionInfoManager;

import java.util.UUID;

public class VoteReqBean extends BaseRequestBean {
    /**
     * Values for dataType_: 10 marks a comment and 11 a reply.
     */
    public static final int DATATYPE_COMMENT = 10;
    public static final int DATATYPE_REPLY = 11;
    /**
     * Values for oper_: 0 casts the vote and 1 withdraws it.
     */
    public static final int OPER_CANCEL = 1;
    public static final int OPER_VOTE = 0;
    /**
     * Values for voteOpinion_: 0 approves and 1 disapproves. For example, a new like on a comment
     * is built as type 10, opinion 0, oper 0.
     */
    public static final int VOTEOPINION_APPROVE = 0;
    public static final int VOTEOPINION_DISS = 1;
    static {
        ServerReqRegister.registerResponse("client.jfas.forum.vote",
                VoteResBean.class);
    }

    private String dataId_;
    private int dataType_;
    private String locale_;
    private String requestId_;
    private String clientVersionCode_;
    private String clientVersionName_;
    private String deliverRegion_;
    /**
     * Stays null when UserSession.getInstance returns null, because initPublicParam assigns it
     * only for a live session.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    private int voteOpinion_;
    private int oper_;
    private static final String APIMETHOD = "client.jfas.forum.vote";

    public VoteReqBean(int type, String dataId, int opinion, int oper) {
        init(type, dataId, opinion, oper);
        initPublicParam();
    }

    public VoteReqBean(int type, String dataId, int opinion, int oper, String detailId) {
        init(type, dataId, opinion, oper);
        this.detailId = detailId;
        initPublicParam();
    }

    public VoteReqBean(int type, String dataId, int opinion, int oper, String detailId, String aglocation) {
        init(type, dataId, opinion, oper);
        this.detailId = detailId;
        this.aglocation = aglocation;
        initPublicParam();
    }

    private void init(int type, String dataId, int opinion, int oper) {
        setMethod_(APIMETHOD);
        this.targetServer = "jgw.url";
        setStoreApi("/apigateway/client-appgallery");
        dataType_ = type;
        this.dataId_ = dataId;
        voteOpinion_ = opinion;
        oper_ = oper;
    }

    private void initPublicParam() {
        // A new random UUID is drawn for each instance, so two beans with identical vote data
        // still carry distinct request ids.
        requestId_ = UUID.randomUUID().toString();
        clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
        clientVersionName_ = CommentUtil.getVersionName();
        locale_ = VersionInfoManager.getVersionInfo();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        UserSession userSession = UserSession.getInstance();
        if (null != userSession) {
            serviceToken_ = userSession.getServiceToken();
        }
    }

    @NetworkTransmission
    private String detailId;
    public String getAglocation() {
        return aglocation;
    }

    @NetworkTransmission
    private String aglocation;



    public String getDataId_() {
        return dataId_;
    }

    public int getDataType_() {
        return dataType_;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getOper_() {
        return oper_;
    }

    public int getVoteOpinion_() {
        return voteOpinion_;
    }

    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setDataId_(String dataId_) {
        this.dataId_ = dataId_;
    }

    public void setDataType_(int dataType_) {
        this.dataType_ = dataType_;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setOper_(int oper_) {
        this.oper_ = oper_;
    }

    public void setVoteOpinion_(int voteOpinion_) {
        this.voteOpinion_ = voteOpinion_;
    }
}
