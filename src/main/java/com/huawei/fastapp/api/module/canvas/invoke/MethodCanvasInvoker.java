package com.huawei.fastapp.api.module.canvas.invoke;

import com.huawei.quickapp.framework.bridge.Invoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Invoker wrapping one reflected method. Calls run synchronously on the caller's thread.
 */
public class MethodCanvasInvoker implements Invoker {
    final Method method;
    Type[] parameterTypes;

    public MethodCanvasInvoker(Method method) {
        this.method = method;
        this.parameterTypes = method.getGenericParameterTypes();
    }

    /**
     * Return parameter types of the method invoker.
     *
     * @return parameter types
     */
    @Override
    public Type[] getParameterTypes() {
        // Recomputes the types if the cached array was cleared.
        if (parameterTypes == null) {
            parameterTypes = method.getGenericParameterTypes();
        }
        // Returns a copy, so callers cannot alter the cached types.
        return parameterTypes.clone();
    }

    /**
     * Invoke the method.
     *
     * @param component java object
     * @param args arguments for the invocation
     * @return Object
     */
    @Override
    public Object invoke(Object component, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        return method.invoke(component, args);
    }

    /**
     * Whether current invoke is an async interface.
     *
     * @return boolean
     */
    @Override
    public boolean isPromise() {
        return false;
    }

    /**
     * Whether must run on UI.
     *
     * @return boolean
     */
    @Override
    public boolean isRunOnUIThread() {
        return false;
    }

    @Override
    public String toString() {
        return method.getName();
    }
}
