package com.huawei.appgallery.forum.base.api;

/**
 * ForumUser
 *
 */
public interface ForumUserInfo {
    /**
     * 获取用户昵称
     */
    String getNickName();

    /**
     * 获取用户角色
     */
    int getUserRole();

    /**
     * 获取用户帖子数量
     */
    int getPostCount();

    /**
     * 获取用户等级
     */
    int getAccountLevel();
}
