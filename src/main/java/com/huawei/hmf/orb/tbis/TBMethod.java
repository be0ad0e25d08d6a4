package com.huawei.hmf.orb.tbis;

import com.huawei.hmf.annotation.NamedArg;
import com.huawei.hmf.annotation.NamedMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A public method that may be called by text, under its {@link NamedMethod} name or its own.
 */
public final class TBMethod {
    private final Method method;

    private final String name;

    private final String[] argNames;

    private TBMethod(Method method) {
        this.method = method;
        NamedMethod named = method.getAnnotation(NamedMethod.class);
        this.name = named != null ? named.value() : method.getName();
        Annotation[][] annotations = method.getParameterAnnotations();
        argNames = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof NamedArg) {
                    argNames[i] = ((NamedArg) annotation).value();
                }
            }
        }
    }

    /**
     * @return the public instance methods of the class
     */
    public static List<TBMethod> of(Class<?> type) {
        List<TBMethod> methods = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                methods.add(new TBMethod(method));
            }
        }
        return methods;
    }

    public String getName() {
        return name;
    }

    Method getMethod() {
        return method;
    }

    /**
     * @return the NamedArg name of the parameter, or null when it is taken by position
     */
    String getArgName(int index) {
        return argNames[index];
    }
}
