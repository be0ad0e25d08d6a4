package com.tortetia.litegames;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type {@code T}, taken either from the type argument of a
 * subclass or from a given {@link Type}.
 * <p>
 * For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 * <p>
 * {@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 */
public class TypeToken<T> {

    final Type type;
    final Class<? super T> rawType;

    /**
     * Constructs a new type literal. Derives represented class from type
     * parameter.
     */
    @SuppressWarnings("unchecked")
    protected TypeToken() {
        // Only works from a subclass that fixes T, such as an anonymous {} subclass. Without a
        // type argument, captureSuperType throws.
        this.type = captureSuperType(getClass());
        this.rawType = (Class<? super T>) ReflectTypes.getRawType2(type);
    }

    /**
     * Takes the type directly, so no subclass is needed.
     */
    public TypeToken(Type type) {
        this.type = ReflectTypes.canonicalize(type);
        this.rawType = (Class<? super T>) ReflectTypes.getRawType2(this.type);
    }

    /**
     * Returns type from super class's type parameter.
     */
    static Type captureSuperType(Class<?> subclass) {
        Type superClass = subclass.getGenericSuperclass();

        // A plain Class superclass means the subclass gave no type argument, so T cannot be
        // recovered.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        // Only the first type argument is used. For TypeToken<List<String>> that is List<String>.
        return ReflectTypes.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
    }

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<T>(type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }

    /**
     * Gets underlying {@code Type} instance.
     */
    public final Type getType() {
        return type;
    }
}
