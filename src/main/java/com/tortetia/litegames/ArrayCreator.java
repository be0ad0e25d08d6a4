/*
 * Evaluates array creation: the first argument must be an ExpressionValue whose int value sets the
 * length, and the result wraps a new Object array of that size whose elements start null.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

public class ArrayCreator extends ArrayType {
    public ArrayCreator(ValueType valueType) {
        super(valueType);
    }

    @Override
    public GridLookup evaluate(Object[] args, EvalContext context) throws EvalException {
        if (!(args[0] instanceof ExpressionValue)) {
            throw new EvalException("index not integer", context);
        } else {
            Object[] elements = new Object[((ExpressionValue) args[0]).intValue()];
            return new ValueArguments("Array", elements, this);
        }
    }
}
