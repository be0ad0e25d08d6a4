/*
 * Step-count script module with no step data. Both step queries fail with code 1001, and
 * hasStepsOfDay succeeds with a support flag of false so scripts can detect the absence.
 */
package com.huawei.fastapp.api.module.health;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

/**
 * 暂不实现此功能
 */
public class HealthModule extends QAModule {

    @JSMethod
    public void getTodaySteps(JSCallback callback) {
        callback.invoke(Result.builder().fail("not support getTodaySteps", 1001));
    }

    @JSMethod
    public void getLastWeekSteps(JSCallback callback) {
        callback.invoke(Result.builder().fail("not support getLastWeekSteps", 1001));
    }

    @JSMethod
    public void hasStepsOfDay(JSCallback callback) {
        // Returned as a success, so callers read support from the result payload rather than from
        // a failure.
        JSONObject res = new JSONObject();
        res.put("support", false);
        callback.invoke(Result.builder().success(res));
    }

}
