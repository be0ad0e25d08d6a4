package com.huawei.flexiblelayout.common;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the data class a card or node class is declared for: the type argument of its nearest
 * generic superclass, as in {@code VoteCard extends FLCard<VoteCardData>}.
 */
public final class GenericTypeReflector {

    private GenericTypeReflector() {
    }

    /**
     * Walks up from the class and returns the first type argument that is a class. Returns null
     * when no superclass on the way is given a class as its type argument, e.g. for a raw
     * {@code extends FLCard}.
     */
    @Nullable
    public static Class getType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (argument instanceof Class) {
                    return (Class) argument;
                }
                if (argument instanceof ParameterizedType
                        && ((ParameterizedType) argument).getRawType() instanceof Class) {
                    return (Class) ((ParameterizedType) argument).getRawType();
                }
            }
        }
        return null;
    }
}
