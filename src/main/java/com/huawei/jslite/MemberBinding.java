/*
 * Three ways to expose a receiver's member to JavaScript: a method group is wrapped as a
 * JavaMethodObject, a no-argument method is called at once, and a field is read. The last two
 * convert their result with the context's Java-to-JavaScript coercion.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.JavaMethodObject;
import com.koushikdutta.quack.QuackContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Turns one Java member of receiver into the value JavaScript sees for it.
 */
public interface MemberBinding {
    Object bind(QuackContext c, Object receiver);

    class MethodBinding implements MemberBinding {
        String name;
        Method[] m;

        public MethodBinding(String name, Method[] m) {
            this.name = name;
            this.m = m;
        }

        @Override
        public Object bind(QuackContext c, Object receiver) {
            return new JavaMethodObject(c, receiver, name, m);
        }
    }

    class MethodInvoker2 implements MemberBinding {
        Method m;

        public MethodInvoker2(Method m) {
            this.m = m;
        }

        @Override
        public Object bind(QuackContext c, Object receiver) {
            // Invokes with no arguments, so m must take none. Any failure, including an exception
            // thrown by the method itself, is rethrown as IllegalArgumentException.
            try {
                return c.coerceJavaToJavaScript(m.invoke(receiver));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    class FieldGetter implements MemberBinding {
        Field f;

        public FieldGetter(Field f) {
            this.f = f;
        }

        @Override
        public Object bind(QuackContext c, Object receiver) {
            Object response;
            // Only IllegalAccessException is wrapped here, and other exceptions from the read
            // propagate unchanged.
            try {
                response = f.get(receiver);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            return c.coerceJavaToJavaScript(response);
        }
    }
}
