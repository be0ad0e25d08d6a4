/*
 * Reports the statistics provider to JavaScript as an empty string on every call.
 */
package com.huawei.fastapp.api.service.stats;

import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;

public class StatsModule extends QAModule {
    @JSMethod(uiThread = false)
    public String getProvider() {
        return "";
    }
}
