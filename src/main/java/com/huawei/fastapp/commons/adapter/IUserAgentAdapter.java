package com.huawei.fastapp.commons.adapter;

import com.huawei.quickapp.framework.QASDKInstance;

/**
 * The interface User agent adapter.
 */
public interface IUserAgentAdapter {
    /**
     * Get user agent.
     *
     * @param mSdkInstance sdk instance
     * @return result result
     */
    String getUserAgent(QASDKInstance mSdkInstance);
}
