package com.huawei.quickapp.framework.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

/**
 * Calls one method or field of a module or component for the JS side.
 */
public interface Invoker {
    /**
     * Calls the member on the given owner.
     *
     * @param obj owner of the member
     * @param args arguments converted from JS
     * @return the result
     * @throws InvocationTargetException the member threw
     * @throws IllegalAccessException the member is not accessible
     */
    Object invoke(Object obj, Object... args) throws InvocationTargetException, IllegalAccessException;

    /**
     * Types the JS arguments are converted to.
     */
    Type[] getParameterTypes();

    /**
     * Whether the call is made on the UI thread.
     */
    boolean isRunOnUIThread();

    /**
     * Whether the JS side gets a promise for the result.
     */
    boolean isPromise();
}
