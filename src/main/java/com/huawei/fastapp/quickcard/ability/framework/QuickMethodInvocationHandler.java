/*
 * Backs a dynamic proxy that forwards calls to one target object but lets through only methods
 * annotated with QuickMethod, plus toString, hashCode and equals. Any other method is logged to
 * the IDE console and rejected with NoSuchMethodException, so script code can reach only the
 * marked methods.
 */
package com.huawei.fastapp.quickcard.ability.framework;

import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickcard.annotation.QuickMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class QuickMethodInvocationHandler implements InvocationHandler {
    private static final String[] EXCLUDED_METHOD_NAMES = new String[] {"toString", "hashCode", "equals"};
    private Object target;
    public QuickMethodInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        for (String excludedName : EXCLUDED_METHOD_NAMES) {
            if (excludedName.equals(methodName)) {
                // These Object methods skip the annotation check, so the proxy can still be
                // printed, hashed and compared.
                return method.invoke(target, args);
            }
        }
        // A proxy receives the interface's Method, so the QuickMethod marker must be declared on
        // the interface method for the call to pass.
        Annotation[] annotations = method.getDeclaredAnnotations();
        boolean needInvoked = false;
        for (Annotation annotation : annotations) {
            if (annotation instanceof QuickMethod) {
                needInvoked = true;
                break;
            }
        }

        if (!needInvoked) {
            FastLogUtils.print2Ide(Log.ERROR, "Error: Method [" + method.getName() + "] not found.");
            throw new NoSuchMethodException(method.getName());
        }
        return method.invoke(target, args);
    }
}
