/*
 * Finds a public method on a target object whose MethodDefine alias matches a name, and wraps it
 * as an sse invoker. obtain first checks a list of weak references for an invoker with the same
 * target and alias, then scans the target class's public methods, and returns null when nothing
 * matches. invoke fits the caller's context and argument array to the wrapped method's parameters.
 */
package com.huawei.flexiblelayout.parser.expr.invoker;

import androidx.annotation.NonNull;

import com.tortetia.litegames.kc3;
import com.tortetia.litegames.sse;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

/**
 * Method Invoker
 */
public class Hwed implements sse {

    /**
     * Weak references let unused invokers be collected; obtain removes cleared entries only when
     * it reaches them.
     */
    private static final List<WeakReference<Hwed>> instanceCache = new LinkedList<>();

    private final Method invokeMethod;
    private final Object target;
    private final int phase;
    private final String methodName;
    private final boolean firstIsContext;

    private Hwed(Object target, Method invokeMethod) {
        this(target, invokeMethod, 0);
    }

    private Hwed(Object target, Method invokeMethod, int phase) {
        this.target = target;
        this.invokeMethod = invokeMethod;
        this.phase = phase;
        this.methodName = invokeMethod.getName();
        this.firstIsContext = hasContextParam(invokeMethod);
    }

    public static synchronized Hwed obtain(@NonNull Object target, @NonNull String methodName) {
        for (WeakReference<Hwed> ref : instanceCache) {
            Hwed hwed = ref.get();
            if (hwed == null) {
                // drop one stale entry and stop searching the cache
                instanceCache.remove(ref);
                // The break must follow the remove, because continuing the for-each loop over the
                // modified LinkedList would throw ConcurrentModificationException.
                break;
            }

            // Targets are compared by identity, so an equal but distinct object gets its own
            // invoker.
            if (hwed.target == target
                    && methodName.equals(hwed.invokeMethod.getAnnotation(MethodDefine.class).alias())) {
                return hwed;
            }
        }

        Class targetClass = target.getClass();
        Method[] methods = targetClass.getMethods();
        for (Method method : methods) {
            if (Modifier.isPublic(method.getModifiers())) {
                MethodDefine methodDefine = method.getAnnotation(MethodDefine.class);
                if (methodDefine != null && methodName.equals(methodDefine.alias())) {
                    Hwed instance = new Hwed(target, method, methodDefine.phase());
                    instanceCache.add(new WeakReference<>(instance));
                    return instance;
                }
            }
        }
        return null;
    }

    static boolean hasContextParam(Method method) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length > 0) {
            // True only when the first parameter type is kc3 or a subtype of it.
            return kc3.class.isAssignableFrom(params[0]);
        } else {
            return false;
        }
    }

    @Override
    public Object invoke(@NonNull kc3 context, @NonNull Object... args) throws Exception {
        if (firstIsContext) {
            // Passes two arguments, the context and the whole args array, so the method must take
            // the array as its second parameter.
            return invokeMethod.invoke(target, context, args);
        }

        Class<?>[] params = invokeMethod.getParameterTypes();
        if (params.length == 0) {
            return invokeMethod.invoke(target);
        }

        // Wrapping args stops reflection from spreading it: for args {1, "a"} the method gets one
        // Object[] parameter, not two.
        Object[] invokeArgs = {args};
        return invokeMethod.invoke(target, invokeArgs);
    }

    @Override
    public @NonNull String getMethodName() {
        return methodName;
    }

    @Override
    public int phase() {
        return phase;
    }
}
