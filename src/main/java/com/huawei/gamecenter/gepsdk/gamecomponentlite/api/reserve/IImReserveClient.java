package com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve;

import android.content.Context;

/**
 * 预约服务
 */
public interface IImReserveClient {
    /**
     * 注册预约状态观察者
     *
     * @param observer 观察者
     */
    void addReserveStatusObserver(IImReserveStatusObserver observer);

    /**
     * 注销预约状态观察者
     *
     * @param observer 观察者
     */
    void removeReserveStatusObserver(IImReserveStatusObserver observer);

    /**
     * 预约应用
     *
     * @param context context
     * @param reserveParams 预约参数
     * @param listener 结果回调
     */
    void reserveApp(Context context, ReserveParams reserveParams, IImResultListener listener);

    /**
     * 预约状态观察者
     */
    interface IImReserveStatusObserver {
        /**
         * 预约状态变化
         *
         * @param packageName 包名
         * @param status 预约状态
         */
        void onStatusChange(String packageName, int status);
    }
}
