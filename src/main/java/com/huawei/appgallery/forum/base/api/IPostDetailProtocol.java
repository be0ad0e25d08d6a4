/*
 * Declares getter and setter pairs for post-detail state: post status, jump value, comment flags,
 * a stay-time key, error code, card bean data string and source type.
 */
package com.huawei.appgallery.forum.base.api;

public interface IPostDetailProtocol extends IJGWTabProtocol {

    /**
     * The only named value for the source type accessors declared here.
     */
    int SOURCE_TYPE_SECTION_DETAIL = 1;

    void setPostStatus(int postStatus);

    void setJump(String jump);

    boolean getNeedComment();

    void setNeedComment(boolean needComment);

    String getStayTimeKey();

    void setStayTimeKey(String stayTimeKey);

    boolean getPositionToCommentCard();

    void setPositionToCommentCard(boolean positionToCommentCard);

    int getErrorCode();

    void setErrorCode(int errorCode);

    String getCardBeanData();

    void setCardBeanData(String cardBeanData);

    int getSourceType();

    void setSourceType(int sourceType);

    int getPostStatus();

    String getJump();
}
