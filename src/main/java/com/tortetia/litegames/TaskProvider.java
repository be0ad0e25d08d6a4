package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;

/**
 * 对外提供的接口
 */
public interface TaskProvider {
    /**
     * request
     *
     * @param requestOptions2 请求参数
     */
    Task<ConfigValues> requestTask(@NonNull RequestOptions2 requestOptions2);
}
