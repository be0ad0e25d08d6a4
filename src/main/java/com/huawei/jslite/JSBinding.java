/*
 * Ways to expose one member of a Java receiver to a Quack JavaScript context: as a field value, as
 * the result of a no-argument method, or as a callable object over a set of methods. Each binding
 * keeps its reflected member and reads it only when bind is given a receiver.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.JavaMethodObject;
import com.koushikdutta.quack.QuackContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface JSBinding {
    Object bind(QuackContext quackContext, Object receiver);

    static class FieldBinding implements JSBinding {
        Field field;

        public FieldBinding(Field field) {
            this.field = field;
        }

        @Override // com.huawei.jslite.JSBinding
        public Object bind(QuackContext quackContext, Object receiver) {
            try {
                // A null receiver works only for a static field; an access failure is rethrown as
                // IllegalArgumentException.
                return quackContext.coerceJavaToJavaScript(this.field.get(receiver));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    static class JavaMethodBinding implements JSBinding {
        String name;
        Method[] methods;

        public JavaMethodBinding(String name, Method[] methods) {
            this.name = name;
            this.methods = methods;
        }

        @Override // com.huawei.jslite.JSBinding
        public Object bind(QuackContext quackContext, Object receiver) {
            // Nothing is invoked at bind time; the object keeps the receiver and methods for later
            // calls.
            return new JavaMethodObject(quackContext, receiver, this.name, this.methods);
        }
    }

    static class MethodBinding implements JSBinding {
        Method method;

        public MethodBinding(Method method) {
            this.method = method;
        }

        @Override // com.huawei.jslite.JSBinding
        public Object bind(QuackContext quackContext, Object receiver) {
            try {
                // The method must take no parameters; any failure, including one thrown by the
                // method, becomes IllegalArgumentException.
                return quackContext.coerceJavaToJavaScript(this.method.invoke(receiver, new Object[0]));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
