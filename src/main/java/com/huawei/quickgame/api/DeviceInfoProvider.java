package com.huawei.quickgame.api;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 数据上报所需信息接口
 *
 */
public interface DeviceInfoProvider {

    /**
     * 返回source字段
     *
     * @return source字段
     */
    String getSource();

    /**
     * 获取OAID
     *
     * @return OAID
     */
    String getOAID();

    /**
     * 获取业务自定义字段
     *
     * @return 业务自定义字段
     */
    String getAutoModel();

    /**
     * 终端品牌ID
     *
     * @return 返回终端品牌id
     */
    String getHansetBrandId();

    /**
     * 终端厂商
     *
     * @return 返回终端厂商
     */
    String getHandsetManufacturer();

    /**
     * 品牌id
     *
     * @return 品牌id
     */
    String getAppBrandId();

    /**
     * 获取统一标识
     *
     * @param application application
     * @return 标识
     */
    String getUniqueKey(@NonNull Application application);

    /**
     * 获取Udid
     *
     * @param application 上下文
     * @return 返回Udid
     */
    String getUdid(@NonNull Application application);

    /**
     * 获取IMEI
     *
     * @param application 上下文
     * @return 返回IMEI
     */
    String getImei(@NonNull Application application);

    /**
     * 获取上报等级
     *
     * @param application 上下文
     * @return 上报等级
     */
    int getReportLevel(@NonNull Application application);

}
