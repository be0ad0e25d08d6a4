package com.huawei.quickcard.elexecutor;

import androidx.annotation.NonNull;

/**
 * Interface of {@link IExpressionContext}
 */
public interface IExpressionContext {
    /**
     * Set key and value
     *
     * @param key key
     * @param value value
     */
    void set(String key, Object value);

    /**
     * get key
     *
     * @param key key
     * @return Object
     */
    Object get(String key);

    /**
     * evaluate
     *
     * @param expression expression
     * @return Object
     */
    Object evaluate(@NonNull String expression);

    /**
     * evaluate
     *
     * @param expressions expressions
     * @return Object[]
     */
    Object[] evaluate(@NonNull String[] expressions);
}
