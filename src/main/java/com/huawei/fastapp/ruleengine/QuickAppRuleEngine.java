package com.huawei.fastapp.ruleengine;

import com.huawei.fastapp.agreement.AgreementUtil;

/**
 * quick app rule engine
 */
public class QuickAppRuleEngine {
    private static volatile IRuleEngine overSeaInstance;

    private static volatile IRuleEngine defaultInstance;

    private static volatile IRuleEngine customEngine;

    /**
     * Use this interface to fill your own implementation.
     *
     * @param ruleEngineImpl please fill an implementation of {@link IRuleEngine}
     */
    public static void setRuleEngine(IRuleEngine ruleEngineImpl) {
        // Only used in the China region. Outside it getRuleEngine always returns the over sea
        // engine. Passing null falls back to the default engine.
        QuickAppRuleEngine.customEngine = ruleEngineImpl;
    }

    /**
     * Get the specific rule engine according to whether the country is over sea or not.
     *
     * @return rule engine implementation instance.
     */
    public static IRuleEngine getRuleEngine() {
        // The region is checked on every call, so two calls can return different engines if the
        // region changes between them.
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            // over sea
            return getOverSeaEngine();
        } else {
            if (customEngine == null) {
                return getDefaultEngine();
            } else {
                return customEngine;
            }
        }
    }

    private static IRuleEngine getDefaultEngine() {
        // Double-checked lazy creation. The field is volatile so that other threads see the fully
        // built engine.
        if (defaultInstance == null) {
            synchronized (DefaultRuleEngineImpl.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DefaultRuleEngineImpl();
                }
            }
        }
        return defaultInstance;
    }

    private static IRuleEngine getOverSeaEngine() {
        // Double-checked lazy creation. The field is volatile so that other threads see the fully
        // built engine.
        if (overSeaInstance == null) {
            synchronized (OverSeaRuleEngineImpl.class) {
                if (overSeaInstance == null) {
                    overSeaInstance = new OverSeaRuleEngineImpl();
                }
            }
        }
        return overSeaInstance;
    }
}
