/*
 * PojoObject carrying reply-page data: getters for fromComment, id, replyId and position, plus
 * setters that also cover nickName and appId, which have no matching getters.
 */
package com.huawei.appgallery.appcomment.api;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * comment reply protocol
 */
public interface ICommentReplyActivityProtocol extends PojoObject {
    boolean getFromComment();
    String getId();
    String getReplyId();
    int getPosition();
    void setReplyId(String id);
    void setFromComment(boolean fromComment);
    void setNickName(String id);
    void setId(String id);
    void setAppId(String appId);
    void setPosition(int position);
}
