/*
 * Declares the parameters a comment-reply screen is opened with: post pid, target user UID and
 * name, section ID, reply and comment IDs, comment status and jump type. Most have a matching
 * setter, but the comment status is read-only here.
 */
package com.huawei.appgallery.forum.messagelite.api;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

public interface ICommentReplyActivityProtocol extends IJGWTabProtocol {

    /**
     * 帖子pid
     */
    long getPid();

    String getToUid();
    /**
     * 板块ID
     */
    int getSectionId();

    /**
     * 被回复用户的名字
     */
    String getToUserName();

    String getReplyId();

    String getCommentId();

    /**
     * 评论状态
     */
    int getCommentStatus();

    void setPid(long pid);

    void setSectionId(int sectionId);

    void setToUserName(String toUserName);

    void setReplyId(String replyId);

    void setToUid(String toUid);

    /**
     *跳转类型
     */
    int getType();
    void setType(int type);

    void setCommentId(String commentId);



}
