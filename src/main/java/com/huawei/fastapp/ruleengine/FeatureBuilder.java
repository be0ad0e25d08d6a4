package com.huawei.fastapp.ruleengine;

/**
 * Feature builder.
 * The helper class to add a feature to {@link FeatureConfig}
 */
public class FeatureBuilder {
    /**
     * No field is validated here. Any setter left uncalled stays null.
     */
    private String featureName;

    private String defaultResult;

    private String overSeaResult;

    /**
     * All three policies must be set before FeatureConfig.addFeature, because it switches on each
     * one and a null enum there throws NullPointerException.
     */
    private FeatureConfig.PreFetchPolicy preFetchPolicy;

    private FeatureConfig.QueryPolicy queryPolicy;

    private FeatureConfig.CalcPolicy calcPolicy;

    /**
     * Chained form: every setter returns this builder, so a feature is described in one
     * expression.
     */
    public FeatureBuilder() {
    }

    /**
     * Get over sea result
     *
     * @return over sea result
     */
    public String getOverSeaResult() {
        return overSeaResult;
    }

    /**
     * Get default result
     *
     * @return default result
     */
    public String getDefaultResult() {
        return defaultResult;
    }

    /**
     * Get calculate policy
     *
     * @return calculate policy
     */
    public FeatureConfig.CalcPolicy getCalcPolicy() {
        return calcPolicy;
    }

    /**
     * Get prefetch policy
     *
     * @return prefetch policy
     */
    public FeatureConfig.PreFetchPolicy getPreFetchPolicy() {
        return preFetchPolicy;
    }

    /**
     * Get query policy
     *
     * @return query policy
     */
    public FeatureConfig.QueryPolicy getQueryPolicy() {
        return queryPolicy;
    }

    /**
     * Get feature name
     *
     * @return feature name
     */
    public String getFeatureName() {
        return featureName;
    }

    /**
     * Set calculate policy
     *
     * @param calcPolicy calculate policy
     * @return this builder
     */
    public FeatureBuilder setCalcPolicy(FeatureConfig.CalcPolicy calcPolicy) {
        this.calcPolicy = calcPolicy;
        return this;
    }

    /**
     * Set default result
     *
     * @param defaultResult default result
     * @return this builder
     */
    public FeatureBuilder setDefaultResult(String defaultResult) {
        this.defaultResult = defaultResult;
        return this;
    }

    /**
     * Set feature name for this feature
     *
     * @param featureName feature name
     * @return this builder
     */
    public FeatureBuilder setFeatureName(String featureName) {
        this.featureName = featureName;
        return this;
    }

    /**
     * Set over sea result
     *
     * @param overSeaResult over sea result.
     * @return this builder
     */
    public FeatureBuilder setOverSeaResult(String overSeaResult) {
        this.overSeaResult = overSeaResult;
        return this;
    }

    /**
     * Set prefetch policy
     *
     * @param preFetchPolicy prefetch policy
     * @return this builder
     */
    public FeatureBuilder setPreFetchPolicy(FeatureConfig.PreFetchPolicy preFetchPolicy) {
        this.preFetchPolicy = preFetchPolicy;
        return this;
    }

    /**
     * Set query policy
     *
     * @param queryPolicy query policy
     * @return this builder
     */
    public FeatureBuilder setQueryPolicy(FeatureConfig.QueryPolicy queryPolicy) {
        this.queryPolicy = queryPolicy;
        return this;
    }

    /**
     * All-in-one form. The argument order is name, default result, over sea result, prefetch,
     * query, calc.
     */
    public FeatureBuilder(String featureName, String defaultResult,
        String overSeaResult,
        FeatureConfig.PreFetchPolicy preFetchPolicy,
        FeatureConfig.QueryPolicy queryPolicy, FeatureConfig.CalcPolicy calcPolicy) {
        // FeatureConfig reads these values once, when the builder is added. Changing the builder
        // afterwards has no effect on the config.
        this.featureName = featureName;
        this.defaultResult = defaultResult;
        this.overSeaResult = overSeaResult;
        this.preFetchPolicy = preFetchPolicy;
        this.queryPolicy = queryPolicy;
        this.calcPolicy = calcPolicy;
    }
}
