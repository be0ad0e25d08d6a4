package com.huawei.fastapp.ruleengine;

import com.huawei.fastapp.commons.bi.IRuleEngineBiAdapter;

/**
 * Holder of the rule engine bi adapter.
 */
public class RuleEngineBiImpl {
    /**
     * Stays null until setAdapter is called. Callers of getAdapter must handle null.
     */
    private static IRuleEngineBiAdapter adapter;

    /**
     * Set the rule engine bi adapter.
     *
     * @param hook rule engine bi adapter.
     */
    public static void setAdapter(IRuleEngineBiAdapter hook) {
        RuleEngineBiImpl.adapter = hook;
    }

    /**
     * Get the rule engine bi adapter.
     *
     * @return rule engine bi adapter.
     */
    public static IRuleEngineBiAdapter getAdapter() {
        return adapter;
    }
}
