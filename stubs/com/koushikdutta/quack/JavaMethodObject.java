// Stand-in for the Quack JavaScript engine's JavaMethodObject: a JavaScript function that calls
// the Java methods of one name on an object, picking the overload by the number of arguments and
// coercing arguments and result between the two languages.
package com.koushikdutta.quack;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaMethodObject extends BaseFunction {
    private static final long serialVersionUID = 1L;

    private final transient QuackContext quackContext;
    private final transient Object target;
    private final String name;
    private final transient Method[] methods;

    public JavaMethodObject(QuackContext quackContext, Object target, String name, Method[] methods) {
        this.quackContext = quackContext;
        this.target = target;
        this.name = name;
        this.methods = methods == null ? new Method[0] : methods;
    }

    public JavaMethodObject(QuackContext quackContext, Object target, String name, Method method) {
        this(quackContext, target, name, new Method[] {method});
    }

    @Override
    public String getFunctionName() {
        return name;
    }

    @Override
    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Method chosen = null;
        for (Method m : methods) {
            // This stub calls the first method whose parameter count fits and never compares
            // argument types, so it cannot tell apart overloads that take the same number of
            // arguments.
            if (m.getParameterTypes().length == args.length || (m.isVarArgs() && args.length >= m.getParameterTypes().length - 1)) {
                chosen = m;
                break;
            }
        }
        if (chosen == null) {
            throw new EvaluatorException("no " + name + " taking " + args.length + " arguments");
        }
        Class<?>[] types = chosen.getParameterTypes();
        Object[] javaArgs = new Object[types.length];
        for (int i = 0; i < types.length && i < args.length; i++) {
            javaArgs[i] = quackContext.coerceJavaScriptToJava(types[i], quackContext.toJava(args[i]));
        }
        try {
            chosen.setAccessible(true);
            return quackContext.toScript(chosen.getReturnType(), chosen.invoke(target, javaArgs));
        } catch (InvocationTargetException e) {
            throw new EvaluatorException(name + ": " + e.getCause());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new EvaluatorException(name + ": " + e.getMessage());
        }
    }
}
