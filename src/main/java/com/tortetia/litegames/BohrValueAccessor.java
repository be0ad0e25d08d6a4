package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

/**
 * bohr 访问器, 用来获取和设置值。
 */
public interface BohrValueAccessor {
    /**
     * 获取值.
     *
     * @param ctx the ctx
     * @return evaluate result
     * @throws EvalException exception
     */
    Object evaluate(EvalContext ctx) throws EvalException;

    /**
     * 设置值.
     *
     * @param value the value
     * @param ctx the ctx
     * @throws EvalException exception
     */
    void assignValue(Object value, EvalContext ctx) throws EvalException;
}
