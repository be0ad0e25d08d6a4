// Stand-in for the FAQ/feedback SDK's SdkListener: the host's answers to the SDK, how init ended
// and whether it can renew a setting (such as the access token) that the server refused.
package com.huawei.phoneservice.faq.base.util;

public interface SdkListener {
    /**
     * @return whether the host renews this key when asked through onSdkErr
     */
    boolean haveSdkErr(String key);

    /**
     * The server refused the value of key; the host renews it with saveSdk.
     */
    void onSdkErr(String key, String value);

    /**
     * @param result 0 when the SDK is ready
     * @param initCode why: 0 ready, 1 a required setting is missing, 3 ready from before
     * @param failInfo what went wrong, or null
     */
    void onSdkInit(int result, int initCode, String failInfo);
}
