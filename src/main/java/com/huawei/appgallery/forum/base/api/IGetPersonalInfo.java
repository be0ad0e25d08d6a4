package com.huawei.appgallery.forum.base.api;

import com.huawei.hmf.taskstream.TaskStream;

public interface IGetPersonalInfo {

    /**
     * Get 登陆用户的个人信息
     */
    void getPersonInfoFromSrv();

    /**
     * add 观察者
     * 
     * @param key 用于区分是哪个观察者订阅的用户数据，勿为空
     * @return
     */
    TaskStream<IForumUserInfo> addPersonInfoListener(String key);

    /**
     * Returns the cached copy written by updatePersonalInfo. It makes no server request.
     */
    IForumUserInfo getCache();

    void clearCacheOnExit();

    /**
     * 更新个人信息到缓存
     * 
     * @param iForumUserInfo 个人信息
     */
    void updatePersonalInfo(IForumUserInfo iForumUserInfo);

    void logout();

    /**
     * Reports whether any message observer is currently subscribed.
     */
    boolean hasMsgObserver();
}
