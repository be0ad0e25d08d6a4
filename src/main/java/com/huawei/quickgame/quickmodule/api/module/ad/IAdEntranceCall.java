package com.huawei.quickgame.quickmodule.api.module.ad;

import android.app.Activity;
import android.content.Context;

/**
 * ad服务入口接口定义
 */
public interface IAdEntranceCall {
    /**
     * 调用广告入口
     *
     * @param context      上下文
     * @param isRewardAd   是否激励广告
     * @param fastAppAppId fastAppAppId
     */
    void callAdEntrance(Context context, boolean isRewardAd, String fastAppAppId);

    /**
     * dialog展示奖励领取弹框
     *
     * @param activity     活动
     * @param adAwardEvent 奖励事件
     * @param type         类型
     * @param amount       数量
     * @param isRewardAd   是否激励广告
     * @param callBack     回调
     */
    void showAwardDialog(Activity activity, String adAwardEvent, String type, int amount, boolean isRewardAd,
                         IAdCallBack callBack);

    /**
     * 查询免广告权益
     *
     * @param context  上下文
     * @param callBack 回调
     */
    void queryAdFree(Context context, IAdCallBack callBack);

    /**
     * 消耗免广告权益
     *
     * @param context  上下文
     * @param callBack 回调
     */
    void consumeAdFree(Context context, IAdCallBack callBack);
}
