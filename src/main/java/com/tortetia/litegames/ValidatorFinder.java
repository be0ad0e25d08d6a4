package com.tortetia.litegames;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the validators of one constraint annotation and picks the first whose value type (the
 * second type argument of its Validator interface) takes the target type. A primitive target
 * is matched through its wrapper, e.g. an int field by an Integer validator.
 */
public class ValidatorFinder<A extends Annotation> implements AnnotationProcessorFinder<A> {
    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
    }

    private final Class<? extends Validator<A, ?>>[] validators;

    @SafeVarargs
    public ValidatorFinder(Class<? extends Validator<A, ?>>... validators) {
        this.validators = validators;
    }

    @Override
    public Class<? extends Validator<A, ?>> findValidator(Class<?> targetClass) {
        Class<?> target = WRAPPERS.containsKey(targetClass) ? WRAPPERS.get(targetClass) : targetClass;
        for (Class<? extends Validator<A, ?>> validator : validators) {
            Class<?> valueType = toClass(TypeArgumentResolver.getValueType(validator));
            if (valueType != null && valueType.isAssignableFrom(target)) {
                return validator;
            }
        }
        return null;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        return null;
    }
}
