/*
 * Script-facing module whose start and stop calls only write a log line. They change no background
 * state here.
 */
package com.huawei.fastapp.api.module.resident;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;

public class ResidentModule extends QAModule {

    private static final String TAG = "ResidentModule";

    @JSMethod
    public void start(Object object) {
        FastLogUtils.i(TAG, "Resident start:");
    }

    @JSMethod
    public void stop() {
        FastLogUtils.i(TAG, "Resident stop:");
    }

}
