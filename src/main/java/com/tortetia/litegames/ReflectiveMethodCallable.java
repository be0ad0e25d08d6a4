/*
 * Adapts one reflected Method into an expression function. call resolves each argument in the
 * given context, passes it through a conversion helper, invokes the method on the target set by
 * setTarget, and converts the return value the same way.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveMethodCallable implements ExpressionFunction {
    private final String methodName;
    private final Method method;
    private Object target;

    public ReflectiveMethodCallable(String methodName, Method method) {
        this.methodName = methodName;
        this.method = method;
    }

    @Override
    public Object call(Object[] args, EvalContext cu) throws EvalException {
        // Arguments are replaced in place, so the caller's array is changed.
        for (int i = 0; i < args.length; i++) {
            args[i] = com.huawei.bohr.api.java_ext.b.f(EvalScope.resolveValue(args[i], cu));
        }
        try {
            return com.huawei.bohr.api.java_ext.b.b(method.invoke(target, args));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new EvalException(e.getMessage(), cu);
        }
    }

    /**
     * While the target is null, only a static method can be invoked.
     */
    void setTarget(Object t) {
        this.target = t;
    }

    @Override
    public String toString() {
        return methodName;
    }
}
