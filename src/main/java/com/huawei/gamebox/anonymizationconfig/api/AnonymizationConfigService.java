package com.huawei.gamebox.anonymizationconfig.api;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * 匿名配置服务，用于设置匿名开关状态及查询匿名开关状态，同时也提供了显示匿名警告框的功能。
 */
public interface AnonymizationConfigService {
    /**
     * 获取匿名开关状态。
     * @param context Context
     * @param listener 结果回调
     */
    void getAnonymizationConfig(Context context, ConfigResultListener listener);

    /**
     * 获取匿名开关状态。
     * @param context Context
     */
    ResponseBean getAnonymizationConfig(Context context);

    /**
     * 设置匿名开关。
     * @param context Context
     * @param listener 结果回调
     * @param config 需要设置的匿名状态值
     */
    void setAnonymizationConfig(Context context, SetResultListener listener, int config);

    /**
     * 显示匿名警告框。
     * @param context Context
     * @param listener 结果回调
     */
    void showAnonymizationWarning(Context context, WarningResultListener listener);
}
