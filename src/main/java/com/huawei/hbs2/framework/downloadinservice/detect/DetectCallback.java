package com.huawei.hbs2.framework.downloadinservice.detect;

import okhttp3.Response;

/**
 * 类型检测结果的通用回调
 */
public interface DetectCallback {
    /**
     * RPK包类型检测回调
     *
     * @param type     检测到的RPK类型
     * @param response 仅在检测远端RPK时有效
     * @param headData 读取到的头部数据
     */
    void onDetected(DetectedRpkType type, Response response, byte[] headData);
}
