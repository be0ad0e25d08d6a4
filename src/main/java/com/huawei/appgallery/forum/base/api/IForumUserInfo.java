package com.huawei.appgallery.forum.base.api;

/**
 * The user data type that IGetPersonalInfo caches, updates and hands to its listeners.
 */
public interface IForumUserInfo {
    /**
     * 获取荣誉等级
     * 
     * @return 荣誉等级
     */
    String getHonor();

    /**
     * 获取论坛认证等级
     * 
     * @return 论坛认证等级
     */
    int getAuthLevel();

    /**
     * 获取消息中心未读情况
     * 
     * @return 消息中心未读情况
     */
    int getHasFeedsRemind();

    /**
     * 获取消息中心未读数量
     * 
     * @return 消息中心未读数量
     */
    int getTotalMsg();

}
