/*
 * Wraps a reflected method as an Invoker, carrying its UI-thread and promise flags together with
 * its generic parameter types.
 */
package com.huawei.quickapp.framework.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodInvoker implements Invoker {
    final Method mMethod;
    final boolean mRunOnUIThread;
    final boolean mPromise;
    Type[] mParams;

    /**
     * Every field stays null or false; toString then returns "asm method invoker".
     */
    public MethodInvoker() {
        mMethod = null;
        mRunOnUIThread = false;
        mPromise = false;
    }

    /**
     * Defaults to a call off the UI thread whose result is reported as a promise.
     */
    public MethodInvoker(Method method) {
        this(method, false);
    }

    public MethodInvoker(Method method, boolean runOnUIThread) {
        mMethod = method;
        mRunOnUIThread = runOnUIThread;
        mPromise = true;
        mParams = method.getGenericParameterTypes();
    }

    public MethodInvoker(Method method, boolean runOnUIThread, boolean promise) {
        mMethod = method;
        mRunOnUIThread = runOnUIThread;
        mPromise = promise;
        mParams = method.getGenericParameterTypes();
    }

    @Override
    public Type[] getParameterTypes() {
        if (mParams == null) {
            mParams = mMethod.getGenericParameterTypes();
        }
        // Returns a copy, so callers cannot alter the cached array.
        return mParams.clone();
    }

    @Override
    public Object invoke(Object obj, Object... args)
        throws InvocationTargetException, IllegalAccessException {
        // Exceptions thrown by the target method come back wrapped in InvocationTargetException.
        return mMethod.invoke(obj, args);
    }

    @Override
    public boolean isPromise() {
        return mPromise;
    }

    @Override
    public boolean isRunOnUIThread() {
        return mRunOnUIThread;
    }

    @Override
    public String toString() {
        if (mMethod != null) {
            return mMethod.getName();
        } else {
            return "asm method invoker";
        }
    }
}
