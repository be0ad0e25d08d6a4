package com.huawei.appgallery.forum.base.api;

import com.huawei.hmf.taskstream.TaskStream;

/**
 * 论坛用户信息管理，提供同步和异步的方式获取用户信息
 *
 */
public interface ForumUserInfoManager {
    /**
     * 设置用户信息
     * @param userInfo 用户信息
     *
     */
    void setUserInfo(ForumUserInfo userInfo);

    /**
     * 以异步的方式获取用户信息
     * @return 用户信息
     */
    TaskStream<ForumUserInfo> getUserInfoStream(String fromDetail);

    /**
     * 获取用户信息
     * @return 用户信息
     */
    ForumUserInfo getUserInfo();

    /**
     * 清除用户信息
     */
    void clearUserInfo();
}
