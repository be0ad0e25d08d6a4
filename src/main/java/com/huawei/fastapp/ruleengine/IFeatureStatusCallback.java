package com.huawei.fastapp.ruleengine;

import androidx.annotation.WorkerThread;

import com.huawei.fastapp.ruleengine.bean.RuleEngineResultBean;

/**
 * Callback receiving the result of a feature status query.
 */
public interface IFeatureStatusCallback {
    /**
     * Invoked with the query result.
     *
     * @param result query result.
     */
    @WorkerThread
    void onResult(RuleEngineResultBean result);
}
