/*
 * Delete-review request built on JfasReqBean: appId goes to the superclass, reviewId is kept here,
 * the domain is set to CommentOption.ZERO, and method() returns the name registered with
 * DeleteMyCommentResBean.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

public class DeleteMyCommentReqBean extends JfasReqBean {
	/**
	 * 方法名
	 */
	public static final String APIMETHOD = "client.jfas.forum.review.delete";

	static {
		ServerReqRegister.registerResponse(APIMETHOD, DeleteMyCommentResBean.class);
	}

	private String reviewId_;

	/**
	 * @param reviewId 评论ID
	 */
	public DeleteMyCommentReqBean(String appId, String reviewId) {
		super(appId);
		this.reviewId_ = reviewId;
		setDomain(CommentOption.ZERO);
	}

	@Override
	public String method() {
		return APIMETHOD;
	}

}
