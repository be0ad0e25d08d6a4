/*
 * A schema node that evaluates arguments in an EvalContext, yielding a GridLookup.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

public interface Evaluable extends ValueType, SchemaNode {
    GridLookup evaluate(Object[] args, EvalContext context) throws EvalException;

    @Override
    Object getValue();
}
