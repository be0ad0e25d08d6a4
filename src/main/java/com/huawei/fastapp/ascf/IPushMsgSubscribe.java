package com.huawei.fastapp.ascf;

import android.app.Activity;

import java.util.List;

/**
 * 调用原子化框架提供的服务，对原子化服务的订阅消息进行操作
 */
public interface IPushMsgSubscribe {
    /**
     * 请求订阅消息
     *
     * @param templateIds 模版ids
     * @param callback    请求回调
     * @param activity    当前Activity页面
     * @param atomicAppId 原子化服务ID
     */
    void requestSubscribeMessage(List<String> templateIds, CommonCallback callback, Activity activity,
                                 String atomicAppId);

    /**
     * 查询订阅清单
     *
     * @param callback    查询回调
     * @param atomicAppId 原子化服务ID
     */
    void querySubscribeSetting(CommonCallback callback, String atomicAppId);
}
