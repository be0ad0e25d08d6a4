/*
 * Invokes a user-defined function by building a fresh frame sized from the function type's target.
 * Each parameter's value holder is copied from row 0 of the source grid, and the copy is given the
 * call's matching argument. The body is then evaluated in that frame, and an ObjectHolder result
 * is unwrapped to its value.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.SystemException;

public class FunctionCall implements ExpressionFunction {
    private final Expression body;
    private final FunctionType frame;
    private final String name;

    public FunctionCall(FunctionType map, Expression body, String name) {
        this.body = body;
        this.frame = map;
        this.name = name;
    }

    @Override
    public Object call(Object[] args, EvalContext context) throws EvalException {
        int[] variables = frame.getIndices();
        int blockSize = frame.getTarget().size();
        ObjectGrid result = frame.getSource();
        ObjectGrid frameStorage = new FrameStorage(blockSize, result.getParent(), name);

        // Argument i goes into slot indices[i]. If args holds fewer entries than there are
        // indices, indexing args throws.
        for (int i = 0; i < variables.length; i++) {
            Object valueHolderObj = result.get(0, variables[i]);
            // Copying the holder leaves the template in the source grid untouched, so separate
            // calls never share argument values. A slot that is not a ValueHolder is reported as
            // an internal error.
            if (valueHolderObj instanceof ValueHolder) {
                ValueHolder valueHolder = ((ValueHolder) valueHolderObj).copy();
                valueHolder.assignValue(args[i], context);
                frameStorage.put(variables[i], valueHolder);
            } else {
                throw SystemException.internalError();
            }
        }

        Object resultObj = body.accept(new EvalScope(frameStorage));
        if (resultObj instanceof ObjectHolder) {
            resultObj = ((ObjectHolder) resultObj).getValue();
        }
        return resultObj;
    }

    @Override
    public String toString() {
        return frame.toString();
    }
}
