/*
 * Carries one download call's inputs (URL, target file name, optional headers, timeout and the
 * script callback) together with the SDK instance that issued it.
 */
package com.huawei.fastapp.api.module.request.download;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

class DownloadBean {

    /**
     * Ten seconds in milliseconds; the timeout field keeps this value unless a caller overwrites
     * it.
     */
    private static final long DEFAULT_TIMEOUT_MS = 10 * 1000;

    String url = null;

    String fileName = null;

    JSONObject header = null;

    long timeout = DEFAULT_TIMEOUT_MS;

    JSCallback callback = null;

    QASDKInstance instance;

    public DownloadBean(QASDKInstance instance) {
        this.instance = instance;
    }
}
