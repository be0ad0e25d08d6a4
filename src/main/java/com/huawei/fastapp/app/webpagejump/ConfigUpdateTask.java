/*
 * Runnable that starts one asynchronous config request and gives the callback this task, whose
 * fields carry the previous check time and the retry flag back to it.
 */
package com.huawei.fastapp.app.webpagejump;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 请求网页跳转配置的任务
 */
class ConfigUpdateTask implements Runnable {
    final Context context;
    final long lastCheckTime;
    /**
     * True when the task was made for a retry after an error.
     */
    final boolean force;

    ConfigUpdateTask(Context context, long beforeTimeMillis, boolean outofTime) {
        this.context = context;
        this.lastCheckTime = beforeTimeMillis;
        this.force = outofTime;
    }

    @Override
    public void run() {
        WebPageJumpConfigRequest request = WebPageJumpConfigRequest.newInstance(context);
        request.requestConfig(new ConfigResponseCallback(this));
        FastLogUtils.d("WebPageJumpConfigUpdate", "checkConfigUpdate WebPageJumpConfigRequest start");
    }
}
