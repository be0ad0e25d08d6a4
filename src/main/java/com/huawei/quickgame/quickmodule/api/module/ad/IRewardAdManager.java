package com.huawei.quickgame.quickmodule.api.module.ad;

/**
 * 激励广告管理接口，由宿主设置给激励视频广告模块
 */
public interface IRewardAdManager {
    /**
     * 用户获得激励奖励时上报
     */
    void reportOnRewarded();
}
