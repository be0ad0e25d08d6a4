package com.huawei.appgallery.forum.base.api;

public interface IPostDetailProtocol extends IJGWTabProtocol {

    /**
     * Source type for a post detail opened from a section detail page, read through getSourceType.
     */
    int SOURCE_TYPE_SECTION_DETAIL = 1;

    void setPostStatus(int i);

    void setJump(String str);

    boolean getNeedComment();

    void setNeedComment(boolean z);

    String getStayTimeKey();

    void setStayTimeKey(String str);

    boolean getPositionToCommentCard();

    void setPositionToCommentCard(boolean z);

    int getErrorCode();

    void setErrorCode(int i);

    String getCardBeanData();

    void setCardBeanData(String str);

    int getSourceType();

    void setSourceType(int i);

    int getPostStatus();

    String getJump();
}
