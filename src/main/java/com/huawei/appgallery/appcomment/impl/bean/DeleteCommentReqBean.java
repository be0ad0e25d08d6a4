/*
 * Builds the request that deletes a review by its id. Loading the class registers
 * DeleteCommentResBean as the response type for the method name. The constructor then sets the
 * method and routing, collects the shared client parameters through initPublicParam, and finally
 * stores the review id and detail id.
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
 * 根据评论id删除评论
 */
public class DeleteCommentReqBean extends BaseRequestBean {

	/**
	 * 方法名
	 */
	private static final String APIMETHOD = "client.jfas.forum.review.delete";

	static {
		// DeleteMyCommentReqBean registers the same method name with a different response class,
		// so which mapping holds depends on ServerReqRegister and on class loading order.
		ServerReqRegister.registerResponse(APIMETHOD, DeleteCommentResBean.class);
	}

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
	 * 评论Id
	 */
	private String reviewId_;
	/**
	 * 详情ID
	 */
	@NetworkTransmission
	private String detailId;

	/**
	 * 客户端的version－name
	 */
	private String clientVersionName_;

	public DeleteCommentReqBean(String reviewId, String detailId) {
		setMethod_(APIMETHOD);
		this.targetServer = "jgw.url";
		setStoreApi("/apigateway/client-appgallery");
		initPublicParam();
		this.reviewId_ = reviewId;
		this.detailId = detailId;
	}

	/**
	 * requestId_ here is a random UUID string, unlike the eight-digit number used for reports; a
	 * missing session leaves serviceToken_ null.
	 */
	private void initPublicParam() {

		UserSession session = UserSession.getInstance();
		if (session != null) {
			serviceToken_ = session.getServiceToken();
		}
		clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
		requestId_ = UUID.randomUUID().toString();
		deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
		locale_ = VersionInfoManager.getVersionInfo();
		clientVersionName_ = CommentUtil.getVersionName();
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	
}
