/*
 * Contract for running a script function, either by name or with positional arguments, in a given
 * EvalContext; both can fail with EvalException.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

public interface ScriptInvoker {

    Object evaluateByName(String functionName, EvalContext context) throws EvalException;

    Object evaluate(Object[] args, EvalContext context) throws EvalException;
}
