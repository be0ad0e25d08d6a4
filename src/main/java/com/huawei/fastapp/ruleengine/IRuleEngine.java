package com.huawei.fastapp.ruleengine;

import com.huawei.fastapp.ruleengine.bean.RuleEngineRequestBean;
import com.huawei.fastapp.ruleengine.bean.RuleEngineResultBean;

/**
 * Use this interface to do rule engine query
 */
public interface IRuleEngine {
    /**
     * Use rule engine to check the status of the feature.
     *
     * @param featureName feature Name about the query, different feature defined in
     * {@link FeatureConfig}
     * @param callback callback when do query
     */
    void queryStatus(String featureName, IFeatureStatusCallback callback);

    /**
     * Use rule engine to check the status of the feature.
     *
     * @param featureName feature Name about the query, different feature defined in
     * {@link FeatureConfig}
     * @param callback callback when do query
     * @param requestBean Request bean when use engine
     * @param timeOutDuration time out duration
     */
    void queryStatusWithTimeout(String featureName, IFeatureStatusCallback callback, RuleEngineRequestBean requestBean,
        long timeOutDuration);

    /**
     * Use rule engine to check the status of the feature.
     *
     * @param featureName feature Name about the query, different feature defined in
     * {@link FeatureConfig}
     * @param requestBean Request bean when use engine
     * @return result bean of the query
     */
    RuleEngineResultBean queryResultWithBean(String featureName, RuleEngineRequestBean requestBean);

    /**
     * Use rule engine to check the status of the feature.
     *
     * @param featureName feature Name about the query, different feature defined in
     * {@link FeatureConfig}
     * @param callback callback when do query
     * @param timeOutDuration time out duration
     */
    void queryStatusTimed(String featureName, IFeatureStatusCallback callback, long timeOutDuration);

    /**
     * Use rule engine to check the status of the feature.
     *
     * @param featureName feature Name about the query, different feature defined in
     * {@link FeatureConfig}
     * @return result bean of the query
     */
    RuleEngineResultBean queryResult(String featureName);

    /**
     * Use rule engine to check the status of the feature.
     *
     * @param featureName feature Name about the query, different feature defined in
     * {@link FeatureConfig}
     * @param callback callback when do query
     * @param requestBean Request bean when use engine
     */
    void queryStatusWithRequest(String featureName, IFeatureStatusCallback callback, RuleEngineRequestBean requestBean);
}
