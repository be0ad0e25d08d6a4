package com.tortetia.litegames;

import com.huawei.quickapp.framework.bridge.Invoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Wrap method method and add some extra info.
 */
public class MethodInvoker2 implements Invoker {
    final Method method;
    /**
     * Not final so getParameterTypes can refill it if it is null; it is normally filled by the
     * constructor.
     */
    Type[] parameterTypes;

    /**
     * Constructor
     * 
     * @param method The method to be invoked for method invocation with the {@link #invoke(Object, Object[])} .
     */
    public MethodInvoker2(Method method) {
        this.method = method;
        this.parameterTypes = method.getGenericParameterTypes();
    }

    /**
     * get parameterTypes
     * 
     * @return Copy of parameters, because clone is fast, so do not cache this array by yourself.
     */
    @Override
    public Type[] getParameterTypes() {
        if (this.parameterTypes == null) {
            this.parameterTypes = method.getGenericParameterTypes();
        }
        // Returns a clone so callers cannot alter the cached array.
        return this.parameterTypes.clone();
    }

    /**
     * Whether UI thread operation is supported
     * 
     * @return false, not supported
     */
    @Override
    public boolean isRunOnUIThread() {
        // Always false: the method runs on the calling thread.
        return false;
    }

    /**
     * Whether to use promise
     * 
     * @return false, not uited
     */
    @Override
    public boolean isPromise() {
        return false;
    }

    /**
     * invoke
     */
    @Override
    public Object invoke(Object owner, Object... args) throws InvocationTargetException, IllegalAccessException {
        // args is passed on as the varargs array. owner may be null only for static methods.
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return this.method.invoke(owner, args);
    }

    @Override
    public String toString() {
        return this.method.getName();
    }

}
