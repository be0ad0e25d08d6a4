package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

/**
 * A value of the script engine that can be called: script functions, Java methods and built-in
 * members.
 */
public interface ExpressionFunction {
    /**
     * @param args the script values of the arguments
     * @param context where in the script the call stands
     * @return the script value of the result
     */
    Object call(Object[] args, EvalContext context) throws EvalException;
}
