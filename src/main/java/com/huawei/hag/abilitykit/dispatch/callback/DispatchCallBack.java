package com.huawei.hag.abilitykit.dispatch.callback;

import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

import java.util.List;

/**
 *
 * 服务卡片分发接口当卡片分发命令为true时回调此方法
 *
 */
public interface DispatchCallBack {
    /**
    * 卡片加载成功回调,此方法在主线程回调，如果加载多个卡片呈现，取第一个卡片的状态码
    *
    * @param reportStatusCode 请求打开FaCard返回的错误码
    * @param abilityKitCardViews 加载成功的卡片视图
    */
    void onLoadSucceed(int reportStatusCode, List<AbilityKitCardView> abilityKitCardViews);

    /**
     * 卡片加载失败回调,此方法在主线程回调
     *
     * @param reportStatusCode 失败返回的错误码
     * @param errorMessage     错误给出的详细信息
     */
    void onLoadFailed(int reportStatusCode, String errorMessage);
}
