/*
 * PojoObject that exposes only the user id of the comment list.
 */
package com.huawei.appgallery.appcomment.api;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * 用户评论列表protocol
 */
public interface IUserCommentListFragmentProtocol extends PojoObject {
    String getUserId();
}
