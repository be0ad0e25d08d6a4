/*
 * Maps errors to message resources and display styles; INSTANCE is the shared
 * ForumErrorMapperImpl.
 */
package com.huawei.appgallery.forum.base.ui;

public interface ForumErrorMapper {

    ForumErrorMapper INSTANCE = new ForumErrorMapperImpl();

    int resolveErrorCode(String errorType, int errorCode);

    ForumDisplayStyle buildErrorStyle(int errCode);

    boolean hasSecondaryStyle(int errCode);
}
