/*
 * Builds a fixed-length array value for the expression evaluator, sized by the first argument,
 * with every element initially null.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

public class ArrayNode extends BaseNodeFunction {
    public ArrayNode(ExprBase exprBase) {
        super(exprBase);
    }

    @Override
    public EvalValue evaluate(Object[] objArr, EvalContext evalContext) throws EvalException {
        if (objArr[0] instanceof IntegerValue) {
            return new ArrayValue("Array", new Object[((IntegerValue) objArr[0]).intValue()], this);
        }
        // Any first argument that is not an IntegerValue, including null, ends here; a negative
        // length instead throws NegativeArraySizeException.
        throw new EvalException("index not integer", evalContext);
    }
}
