package com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve;

import androidx.annotation.Nullable;

/**
 * 预约结果回调
 */
public interface IImResultListener {
    /**
     * 返回预约结果
     *
     * @param packageName 预约的包名，参数无效时为null
     * @param result 结果码
     */
    void onResult(@Nullable String packageName, int result);
}
