/*
 * Mirrors the default engine but reads the over-sea result map in FeatureConfig, answering every
 * query at once with that fixed value. The timed, request and bean variants drop their extra
 * arguments and delegate to queryStatus or queryResult, so every path yields one status per
 * feature. The callback is invoked synchronously on the calling thread.
 */
package com.huawei.fastapp.ruleengine;

import com.huawei.fastapp.ruleengine.bean.RuleEngineRequestBean;
import com.huawei.fastapp.ruleengine.bean.RuleEngineResultBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

/**
 * Over sea rule engine implementation, answers every query with the feature's over sea result.
 */
public class OverSeaRuleEngineImpl implements IRuleEngine {

    private static final String TAG = "OverSeaFlow";

    @Override
    public void queryStatus(String feature, IFeatureStatusCallback callback) {
        // An unknown feature name gives a null status, which is still logged and delivered to the
        // callback.
        String status = FeatureConfig.getInstance().getOverSeaResult(feature);
        FastLogUtils.iF(TAG, feature + " " + status);
        callback.onResult(new RuleEngineResultBean(status, new ArrayList<>()));
    }

    @Override
    public void queryStatusWithTimeout(String feature, IFeatureStatusCallback callback,
        RuleEngineRequestBean bean, long timeOutDuration) {
        // The request bean and timeout are ignored, because no lookup beyond the in-memory map
        // happens.
        queryStatus(feature, callback);
    }

    @Override
    public RuleEngineResultBean queryResultWithBean(String feature, RuleEngineRequestBean bean) {
        return queryResult(feature);
    }

    @Override
    public void queryStatusTimed(String feature, IFeatureStatusCallback callback, long timeOutDuration) {
        queryStatus(feature, callback);
    }

    @Override
    public RuleEngineResultBean queryResult(String feature) {
        // A new bean with an empty list is created on each call.
        return new RuleEngineResultBean(FeatureConfig.getInstance().getOverSeaResult(feature), new ArrayList<>());
    }

    @Override
    public void queryStatusWithRequest(String feature, IFeatureStatusCallback callback, RuleEngineRequestBean bean) {
        queryStatus(feature, callback);

    }
}
