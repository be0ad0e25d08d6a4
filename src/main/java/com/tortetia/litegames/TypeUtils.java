/*
 * Reflection helpers for generic types. They find the raw class behind a Type, locate how a
 * generic supertype appears from a given subtype, and replace type variables with the actual
 * arguments bound by a context type. In resolve, a type variable goes to resolveTypeVariable,
 * which asks getSupertype for the declaring class as seen from the context and picks the argument
 * at the variable's position. Parameterized types are rebuilt through ParameterizedTypeImpl only
 * when one of their arguments changed. canonicalize rewraps any ParameterizedType into that class,
 * and the last two methods convert JSON numbers to a requested number type.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class TypeUtils {
    
    /**
     * A value-based ParameterizedType: equality depends only on the owner, raw type and arguments,
     * so it can equal another implementation's type with the same parts.
     */
    private static final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
        private static final long serialVersionUID = 0L;
        private final Type ownerType;
        private final Type rawType;
        private final Type[] typeArguments;

        /**
         * Throws IllegalArgumentException for a non-static nested raw class without an owner or
         * for a primitive argument, and NullPointerException for a null argument. Every part is
         * canonicalized, so nested parameterized arguments become this class too.
         */
        public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
            if (rawType instanceof Class) {
                Class<?> rawClass = (Class<?>) rawType;
                boolean isStaticOrTopLevel = Modifier.isStatic(rawClass.getModifiers())
                        || rawClass.getEnclosingClass() == null;
                checkArgument(ownerType != null || isStaticOrTopLevel);
            }
            this.ownerType = ownerType == null ? null : canonicalize(ownerType);
            this.rawType = canonicalize(rawType);
            // Copied so that later writes to the caller's array cannot change this instance.
            this.typeArguments = typeArguments.clone();
            for (int t = 0; t < this.typeArguments.length; t++) {
                checkNotNull(this.typeArguments[t]);
                checkNotPrimitive(this.typeArguments[t]);
                this.typeArguments[t] = canonicalize(this.typeArguments[t]);
            }
        }

        private static void checkArgument(boolean expression) {
            if (!expression) {
                throw new IllegalArgumentException();
            }
        }

        private static <T> T checkNotNull(T object) {
            return Objects.requireNonNull(object);
        }

        private void checkNotPrimitive(Type type) {
            checkArgument(!(type instanceof Class<?>) || !((Class<?>) type).isPrimitive());
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof ParameterizedType) {
                ParameterizedType rhs = (ParameterizedType) other;
                if (this == rhs) {
                    return true;
                }
                Type thatOwner = rhs.getOwnerType();
                Type thatRawType = rhs.getRawType();
                // The owner may be null on both sides and still compare equal.
                return Objects.equals(ownerType, thatOwner) &&
                        Objects.equals(rawType, thatRawType) &&
                        Arrays.equals(typeArguments, rhs.getActualTypeArguments());
            }
            return false;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return typeArguments.clone();
        }

        @Override
        public Type getOwnerType() {
            return ownerType;
        }

        @Override
        public Type getRawType() {
            return rawType;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(typeArguments)
                    ^ rawType.hashCode()
                    ^ (ownerType == null ? 0 : ownerType.hashCode());
        }

        private static String typeToString(Type type) {
            return type instanceof Class<?>
                    ? ((Class<?>) type).getName()
                    : type.toString();
        }

        @Override
        public String toString() {
            // The capacity guesses 30 characters per type. The owner is not printed; for example,
            // Map with String and Integer gives "java.util.Map<java.lang.String,
            // java.lang.Integer>".
            StringBuilder stringBuilder = new StringBuilder((1 + typeArguments.length) * 30);
            stringBuilder.append(typeToString(rawType));
            if (typeArguments.length == 0) {
                return stringBuilder.toString();
            }

            stringBuilder.append("<").append(typeToString(typeArguments[0]));
            for (int i = 1; i < typeArguments.length; i++) {
                stringBuilder.append(", ").append(typeToString(typeArguments[i]));
            }
            return stringBuilder.append(">").toString();
        }
    }
    

    /**
     * Classes, type variables, wildcards and generic arrays are returned as they are. Any
     * ParameterizedType is rebuilt as ParameterizedTypeImpl.
     */
    public static Type canonicalize(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            return new ParameterizedTypeImpl(
                    p.getOwnerType(), p.getRawType(), p.getActualTypeArguments());
        } else {
            return type;
        }
    }

    /**
     * Returns null when the variable was declared by a method or constructor rather than a class.
     */
    private static Class<?> getGenericClass(TypeVariable<?> typeVariable) {
        GenericDeclaration declaration = typeVariable.getGenericDeclaration();
        return declaration instanceof Class ? (Class<?>) declaration : null;
    }
    

    /**
     * Returns supertype as written on the path up from contextRawType. For example, ArrayList and
     * List give List<E> with ArrayList's own E; substituting actual arguments is left to resolve.
     * Direct interfaces are tried first, then, for a class, the superclass chain. The raw
     * supertype itself is returned when neither path yields a generic form.
     */
    static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        if (supertype == contextRawType) {
            return context;
        }

        if (supertype.isInterface()) {
            Class<?>[] interfaces = contextRawType.getInterfaces();
            for (int i = 0, length = interfaces.length; i < length; i++) {
                if (interfaces[i] == supertype) {
                    // getInterfaces and getGenericInterfaces list interfaces in the same
                    // declaration order, so index i picks the generic form of interfaces[i].
                    return contextRawType.getGenericInterfaces()[i];
                } else if (supertype.isAssignableFrom(interfaces[i])) {
                    return getSupertype(contextRawType.getGenericInterfaces()[i], interfaces[i],
                            supertype);
                }
            }
        }

        if (!contextRawType.isInterface()) {
            // Moves up one superclass per step until Object. A superclass that only subtypes the
            // target restarts the search from there, so its interfaces are checked too.
            while (contextRawType != Object.class) {
                Class<?> rawSupertype = contextRawType.getSuperclass();
                if (rawSupertype == supertype) {
                    return contextRawType.getGenericSuperclass();
                } else if (supertype.isAssignableFrom(rawSupertype)) {
                    return getSupertype(contextRawType.getGenericSuperclass(), rawSupertype,
                            supertype);
                }
                contextRawType = rawSupertype;
            }
        }
        return supertype;
    }

    /**
     * Walks up from subclass until the generic superclass is parameterized, then returns the raw
     * class of its first argument. For example, class A extends B<List<String>> gives List. If no
     * superclass in the chain is parameterized, the walk passes Object and throws
     * NullPointerException.
     */
    public static Class<?> getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass;
        for (superclass = subclass.getGenericSuperclass();
             !(superclass instanceof ParameterizedType);
             superclass = subclass.getGenericSuperclass()) {
            subclass = subclass.getSuperclass();
        }
        return getRawType(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /**
     * A type variable uses its first bound, so T extends Number & Comparable<T> gives Number.
     * Wildcards and generic arrays throw IllegalArgumentException.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class<?>) parameterizedType.getRawType();
        } else if (type instanceof TypeVariable) {
            TypeVariable<?> typeVariable = (TypeVariable<?>) type;
            if (typeVariable.getBounds().length == 0) {
                return Object.class;
            }
            return getRawType(typeVariable.getBounds()[0]);
        } else {
            throw new IllegalArgumentException("not supported: " + type.getClass());
        }
    }

    /**
     * Compares with equals and throws NoSuchElementException when toFind is absent, instead of
     * returning -1.
     */
    private static int indexOf(Object[] array, Object toFind) {
        for (int i = 0; i < array.length; i++) {
            if (toFind.equals(array[i])) {
                return i;
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * Example: with context ArrayList<String> and raw class ArrayList, ArrayList's E goes to
     * getSupertype, which returns the context itself, and index 0 yields String. Wildcards and
     * generic arrays are returned untouched, so variables inside them stay unresolved.
     */
    public static Type resolve(Type context, Class<?> contextRawType, Type toResolve) {
        while (true) {
            if (toResolve instanceof TypeVariable) {
                TypeVariable<?> typeVariable = (TypeVariable<?>) toResolve;
                toResolve = resolveTypeVariable(context, contextRawType, typeVariable);
                // A variable that resolves to itself cannot be narrowed and is returned. Any other
                // result loops again, because it may be another variable or a parameterized type.
                if (toResolve == typeVariable) {
                    return toResolve;
                }

            } else if (toResolve instanceof ParameterizedType) {
                ParameterizedType original = (ParameterizedType) toResolve;
                Type[] args = original.getActualTypeArguments();

                boolean changed = false;
                for (int t = 0, length = args.length; t < length; t++) {
                    Type resolvedTypeArgument = resolve(context, contextRawType, args[t]);
                    if (resolvedTypeArgument != args[t]) {
                        if (!changed) {
                            // Copied only on the first change, so an unchanged type comes back as
                            // the same instance and the array it supplied is never written.
                            args = args.clone();
                            changed = true;
                        }
                        args[t] = resolvedTypeArgument;
                    }
                }

                return changed
                        ? new ParameterizedTypeImpl(original.getOwnerType(), original.getRawType(), args)
                        : original;

            } else {
                return toResolve;
            }
        }
    }

    /**
     * Returns the variable unchanged when a method or constructor declared it, or when the
     * declaring class is seen raw from the context, as when the context extends raw List instead
     * of List<String>.
     */
    public static Type resolveTypeVariable(Type context, Class<?> contextRawType,
                                           TypeVariable<?> unknown) {
        Class<?> declaredByRaw = getGenericClass(unknown);
        if (declaredByRaw == null) {
            return unknown;
        }
        Type declaredBy = getSupertype(context, contextRawType, declaredByRaw);
        if (declaredBy instanceof ParameterizedType) {
            int index = indexOf(declaredByRaw.getTypeParameters(), unknown);
            return ((ParameterizedType) declaredBy).getActualTypeArguments()[index];
        }
        return unknown;
    }

    /**
     * Whether a value read for this type goes through {@link #convertTo}: number types do, since
     * JSON holds a number as Integer, Long or Double whatever type the reader asks for.
     */
    public static boolean needsConversion(Class<?> type) {
        // For example, Integer and int give true, while Boolean, boolean, char and String give
        // false.
        return Number.class.isAssignableFrom(type)
                || type.isPrimitive() && type != boolean.class && type != char.class && type != void.class;
    }

    /**
     * Converts a number or numeric text to the given number type, e.g. 3.0 to 3 for Integer. A
     * value that is no number is returned as it is.
     */
    public static Object convertTo(Class<?> type, Object value) {
        Object number = Utils.toNumberValue(type, value);
        return number != null ? number : value;
    }
}
