/*
 * Lets a view say whether it handles a return code and supply a ForumErrorInfo for that code.
 */
package com.huawei.appgallery.forum.base.ui;

public interface IForumErrorView {
    boolean needHandleRtnCode(int rtnCode);

    ForumErrorInfo getErrorInfo(int rtnCode);

}
