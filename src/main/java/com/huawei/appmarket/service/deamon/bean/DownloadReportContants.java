package com.huawei.appmarket.service.deamon.bean;

/**
 * @Description: 下载相关上报常量
 */
public interface DownloadReportContants {
    /**
     * 更新类型：更新
     */
    int RENEW_TYPE_UPDATE = 1;

    /**
     * 更新类型：非更新
     */
    int RENEW_TYPE_NOT_UPDATE = 0;
}
