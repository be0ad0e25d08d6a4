/*
 * Contract that turns forum return codes into resource ids; IMPL is a single shared
 * ForumErrorHandler instance.
 */
package com.huawei.appgallery.forum.base.ui;

/**
 * 错误响应处理器接口
 *
 */
public interface IForumError {
    IForumError IMPL = new ForumErrorHandler();

    boolean hasDefineErrInfo(int rtnCode);

    ForumErrorInfo getErrorByRtnCode(int rtnCode);

    int getNoNetWorkStringId();

    int getForumControlStringId(String type, int resCode);
}
