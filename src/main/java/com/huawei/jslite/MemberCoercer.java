package com.huawei.jslite;

import com.koushikdutta.quack.JavaMethodObject;
import com.koushikdutta.quack.QuackContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Extendable interface, used to implement coercer for JS member variables and member methods.
 */
public interface MemberCoercer {
    /**
     * Coerce object member(field or method) to JS object
     *
     * @param context context
     * @param instance instance
     * @return JS object
     */
    Object coerce(QuackContext context, Object instance);

    /**
     * Class field to JS object coercer.
     */
    class FieldBinder implements MemberCoercer {
        /**
         * Read reflectively on each coerce call, so JS always sees the current value.
         */
        Field field;

        /**
         * Constructor of FieldBinder
         *
         * @param field field
         */
        public FieldBinder(Field field) {
            this.field = field;
        }

        @Override
        public Object coerce(QuackContext context, Object instance) {
            try {
                // For a static field the instance argument is ignored.
                Object ret = field.get(instance);
                return context.coerceJavaToJavaScript(ret);
            } catch (IllegalAccessException e) {
                // Rethrown unchecked so coerce keeps a throws-free signature.
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Class method to JS function coercer.
     */
    class MethodBinder implements MemberCoercer {
        /**
         * Invoked with no arguments, so only zero-parameter methods work here.
         */
        Method method;

        /**
         * Constructor of MethodBinder
         *
         * @param method method
         */
        public MethodBinder(Method method) {
            this.method = method;
        }

        @Override
        public Object coerce(QuackContext context, Object instance) {
            try {
                // A method that takes parameters fails here, and the failure surfaces as an
                // IllegalArgumentException.
                Object ret = method.invoke(instance);
                return context.coerceJavaToJavaScript(ret);
            } catch (Exception e) {
                // Also wraps InvocationTargetException, so exceptions thrown by the method itself
                // arrive wrapped too.
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Coerce all same name methods to JS function coercer
     */
    class OverloadedMethodBinder implements MemberCoercer {
        /**
         * Every overload sharing this name is bound, and the choice between them is left to
         * JavaMethodObject at call time.
         */
        String name;
        Method[] methods;

        /**
         * Constructor of OverloadedMethodBinder
         *
         * @param name name
         * @param methods methods
         */
        public OverloadedMethodBinder(String name, Method[] methods) {
            this.name = name;
            this.methods = methods;
        }

        @Override
        public Object coerce(QuackContext context, Object instance) {
            // A new function object is created on every coerce call.
            return new JavaMethodObject(context, instance, name, methods);
        }
    }
}
