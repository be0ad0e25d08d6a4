/*
 * Resolves generic types to plain classes, mainly to learn which class a subclass binds as the
 * first type argument of a parameterized superclass.
 */
package com.tortetia.litegames;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class GenericTypeResolver {

    public static <T> Class<T> resolveSuperclassArgument(Class<T> cls) {
        // Walks up the superclass chain to the first parameterized superclass; for Foo extends
        // Base<Bar> the result is Bar, and for Foo extends Base<List<String>> it is List. Returns
        // null if no superclass is parameterized.
        Class<T> current = cls;
        while (true) {
            Type genericSuperclass = current.getGenericSuperclass();
            if (genericSuperclass instanceof ParameterizedType) {
                return (Class<T>) resolveRawClass(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
            }
            current = (Class<T>) current.getSuperclass();
            if (current == null) {
                return null;
            }
        }
    }

    public static Class<?> resolveRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable) type;
            // A type variable resolves through its first bound, recursively; wildcard and generic
            // array types reach the exception below.
            return typeVariable.getBounds().length == 0 ? Object.class : resolveRawClass(typeVariable.getBounds()[0]);
        }
        throw new IllegalArgumentException("Not supported: " + type.getClass());
    }
}
