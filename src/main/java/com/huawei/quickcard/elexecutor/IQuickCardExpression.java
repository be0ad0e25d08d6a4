package com.huawei.quickcard.elexecutor;

import java.util.Map;

/**
 * interface of IQuickCardExpression
 */
public interface IQuickCardExpression extends IExpressionContext {
    /**
     * Binding context
     *
     * @param data data
     */
    void bindData(Map<String, Object> data);
}
