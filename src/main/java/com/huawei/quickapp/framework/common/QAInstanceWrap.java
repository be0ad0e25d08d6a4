package com.huawei.quickapp.framework.common;

import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * QAInstanceWrap
 */
public class QAInstanceWrap extends QAModule {
    /**
     * error
     *
     * @param errCode errCode
     * @param msg msg
     * @param file file
     */
    @JSMethod
    public void error(String errCode, String msg, String file) {
        // Read once into a local so the null check and the call use the same reference.
        QASDKInstance instance = mQASDKInstance;
        if (instance == null) {
            return;
        }
        // Code and message are joined with "|", e.g. "E1" and "boom" give "E1|boom".
        instance.onRenderError(errCode + "|" + msg, file);
    }
}
