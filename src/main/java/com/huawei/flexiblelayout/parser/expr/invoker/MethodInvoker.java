/*
 * Wraps one public MethodDefine-annotated method on a target object so expressions can call it by
 * alias. find() first scans a static list of weak references to invokers already built, matching
 * the same target instance and alias. Otherwise it reflects over the target's public methods and
 * caches the new invoker. invoke() chooses the call shape from the method's parameters.
 */
package com.huawei.flexiblelayout.parser.expr.invoker;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.Invocable;
import com.tortetia.litegames.ExprContext2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

public class MethodInvoker implements Invocable.Invoker {

    /**
     * Weak references let invokers with no other holders be collected; a cleared entry met in find
     * is removed and ends the scan.
     */
    private static final List<WeakReference<MethodInvoker>> cache = new LinkedList<>();

    private final Object target;
    private final Method method;
    /**
     * Holds the Java method name, which getAlias returns, not the annotation alias.
     */
    private final String name;
    private final boolean takesContext;
    private final int phaseValue;

    private MethodInvoker(Object target, Method method, int phase) {
        this.target = target;
        this.method = method;
        this.phaseValue = phase;
        this.name = method.getName();
        this.takesContext = checkTakesContext(method);
    }

    /**
     * Synchronized on the class, which guards the shared cache list.
     */
    public synchronized static MethodInvoker find(@NonNull Object target, @NonNull String name) {
        for (WeakReference<MethodInvoker> weakRef : cache) {
            MethodInvoker invoker = weakRef.get();
            if (invoker == null) {
                cache.remove(weakRef);
                break;
            }
            if (invoker.target == target
                    && invoker.method.getAnnotation(MethodDefine.class).alias().equals(name)) {
                return invoker;
            }
        }

        // getMethods includes inherited public methods in no defined order, so if two share an
        // alias either may be chosen.
        Method[] methods = target.getClass().getMethods();
        for (Method method : methods) {
            if (!Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            MethodDefine define = method.getAnnotation(MethodDefine.class);
            if (define == null) {
                continue;
            }
            if (name.equals(define.alias())) {
                MethodInvoker methodInvoker = new MethodInvoker(target, method,
                        define.phase());
                cache.add(new WeakReference<>(methodInvoker));
                return methodInvoker;
            }
        }
        return null;
    }

    /**
     * True when the first parameter is ExprContext2 or a subtype of it.
     */
    static boolean checkTakesContext(Method method) {
        Class<?>[] paramTypes = method.getParameterTypes();
        if (paramTypes.length > 0) {
            return ExprContext2.class.isAssignableFrom(paramTypes[0]);
        }
        return false;
    }

    @Override
    public Object invoke(@NonNull ExprContext2 context, @NonNull Object... args) throws Exception {
        if (takesContext) {
            // The context goes first and all args are passed as one array, so the method must have
            // the shape (ExprContext2, Object[]).
            return method.invoke(target, context, args);
        }

        if (method.getParameterTypes().length == 0) {
            return method.invoke(target);
        }

        // The Object cast stops varargs spreading, so the whole args array arrives as the method's
        // single argument.
        return method.invoke(target, (Object) args);
    }

    @NonNull
    public String getAlias() {
        return name;
    }

    @Override
    public int phase() {
        return phaseValue;
    }
}
