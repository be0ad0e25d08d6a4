package com.huawei.appgallery.forum.base.ui;

/**
 * Lets a caller decide per error code whether it can supply its own error style.
 */
public interface ForumErrorStyleProvider {

    /**
     * 判断某个错误码是否可以处理
     *
     * @param errCode 错误码
     * @return yes/no
     */
    boolean isDisplayable(int errCode);

    /**
     * 获取错误的展示样式
     *
     * @param errCode 错误码
     * @return 展示样式
     */
    ForumDisplayStyle getErrorStyle(int errCode);
}
