/*
 * Resolves Java generic types by reflection. It finds how a class sees one of its generic
 * supertypes, replaces type variables with the actual arguments bound along the hierarchy, and
 * reduces types to raw classes. getSupertype walks interfaces and superclasses.
 * resolveTypeVariable uses it to reach the variable's declaring class and pick the matching
 * argument, and resolveType repeats that until a concrete type or an unresolvable variable
 * remains. ParameterizedTypeImpl is the value built for every rewritten parameterized type.
 */
package com.tortetia.litegames;

import java.io.Serializable;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Objects;

public class ReflectTypes {
    private ReflectTypes() {
    }

    /**
     * Classes come back unchanged and parameterized types are rebuilt as ParameterizedTypeImpl.
     * Any other kind, such as a wildcard, is returned as is.
     */
    public static Type canonicalize(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return new ParameterizedTypeImpl(
                    parameterizedType.getOwnerType(),
                    parameterizedType.getRawType(),
                    parameterizedType.getActualTypeArguments()
            );
        }
        return type;
    }

    /**
     * Returns null when a method or constructor declares the variable, which makes
     * resolveTypeVariable return it unresolved.
     */
    private static Class<?> declaringClassOf(TypeVariable<?> typeVariable) {
        GenericDeclaration genericDeclaration = typeVariable.getGenericDeclaration();
        return genericDeclaration instanceof Class
                ? (Class<?>) genericDeclaration
                : null;
    }

    /**
     * Returns the generic form of supertype as declared above contextRawType, or the raw supertype
     * class if no declaration is found. Direct interfaces are checked first, recursing into any
     * interface that extends the target, and then the superclass chain is walked. Example: context
     * ArrayList<String>, raw type ArrayList and supertype List find List<E> among ArrayList's
     * generic interfaces, where E is still ArrayList's own variable.
     */
    static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        Type result = supertype;
        if (supertype == contextRawType) {
            return context;
        }

        if (supertype.isInterface()) {
            Class<?>[] interfaces = contextRawType.getInterfaces();
            for (int i = 0, length = interfaces.length; i < length; i++) {
                // getGenericInterfaces is indexed in step with getInterfaces, so position i gives
                // the generic form of interfaces[i].
                if (interfaces[i] == supertype) {
                    return contextRawType.getGenericInterfaces()[i];
                } else if (supertype.isAssignableFrom(interfaces[i])) {
                    return getSupertype(contextRawType.getGenericInterfaces()[i],
                            interfaces[i], supertype);
                }
            }
        }

        if (!contextRawType.isInterface()) {
            // The walk stops at Object, so an unrelated supertype falls through to the raw result.
            while (contextRawType != Object.class) {
                Class<?> rawSupertype = contextRawType.getSuperclass();
                if (rawSupertype == supertype) {
                    return contextRawType.getGenericSuperclass();
                } else if (supertype.isAssignableFrom(rawSupertype)) {
                    return getSupertype(contextRawType.getGenericSuperclass(), rawSupertype, supertype);
                }
                contextRawType = rawSupertype;
            }
        }

        return result;
    }

    // Walks up to the first parameterized superclass and returns the raw type of its first type argument.
    public static <T> Class<T> getSuperclassTypeArgument(Class<T> cl) {
        // Example: for class Foo extends Base<Bar>, the first step sees Base<Bar> and returns Bar.
        // An argument that is itself a type variable becomes the raw class of its first bound
        // through getRawType2.
        Class<T> iter = cl;
        while(true) {
            Type superclass = iter.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                return (Class<T>)getRawType2(((ParameterizedType)superclass).getActualTypeArguments()[0]);
            }
            iter = (Class<T>)iter.getSuperclass();
        }
    }

    /**
     * A parameterized type reduces to its raw class, and a type variable to the raw class of its
     * first bound, or Object when it has no bound. For T extends Comparable<T>, the bound
     * Comparable<T> gives Comparable. Wildcards and generic arrays throw IllegalArgumentException.
     */
    public static Class<?> getRawType2(Type type) {
        if (type instanceof Class) {
            return (Class<?>)type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>)((ParameterizedType)type).getRawType();
        } else if (type instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable)type;
            if (typeVariable.getBounds().length == 0) {
                return Object.class;
            }
            return getRawType2(typeVariable.getBounds()[0]);
        } else {
            throw new IllegalArgumentException("not supported: " + type.getClass());
        }
    }

    /**
     * Compares with equals on the target, so target must be non-null; an absent element throws
     * NoSuchElementException instead of returning a sentinel.
     */
    private static int indexOfElement(Object array[], Object target) {
        for (int i = 0; i < array.length; i++) {
            if (target.equals(array[i])) {
                return i;
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * Example: resolving List's E with context ArrayList<String> first maps it to ArrayList's E
     * through List<E>. The loop then runs again and, since ArrayList is the context's own raw
     * type, yields String. A variable that maps to itself cannot be resolved and is returned as
     * is. Only parameterized types are descended into.
     */
    public static Type resolveType(Type context, Class<?> contextRawType, Type toResolve) {
        while (toResolve instanceof TypeVariable) {
            TypeVariable<?> typeVariable = (TypeVariable<?>) toResolve;
            toResolve = resolveTypeVariable(context, contextRawType, typeVariable);
            if (toResolve == typeVariable) {
                return toResolve;
            }
        }

        // Arguments are resolved one by one. The array is cloned only on the first change, so an
        // unchanged type comes back as the same instance; the identity test below relies on that.
        if (toResolve instanceof ParameterizedType) {
            ParameterizedType original = (ParameterizedType) toResolve;
            Type[] typeArgs = original.getActualTypeArguments();
            boolean changed = false;
            for (int t = 0, length = typeArgs.length; t < length; t++) {
                Type resolvedTypeArgument = resolveType(context, contextRawType, typeArgs[t]);
                if (resolvedTypeArgument != typeArgs[t]) {
                    if (!changed) {
                        typeArgs = typeArgs.clone();
                        changed = true;
                    }
                    typeArgs[t] = resolvedTypeArgument;
                }
            }
            return changed
                ? new ParameterizedTypeImpl(original.getOwnerType(), original.getRawType(), typeArgs)
                : original;
        }

        return toResolve;
    }

    /**
     * Finds the variable's declaring class, asks getSupertype how the context sees that class, and
     * returns the argument at the variable's position among that class's type parameters. If the
     * class is seen only in raw form, the variable itself comes back.
     */
    public static Type resolveTypeVariable(Type context, Class<?> contextRawType, TypeVariable<?> unknown) {
        Class<?> declaredByRaw = declaringClassOf(unknown);
        if (declaredByRaw == null) {
            return unknown;
        }
        Type declaredBy = getSupertype(context, contextRawType, declaredByRaw);

        if (declaredBy instanceof ParameterizedType) {
            int index = indexOfElement(declaredByRaw.getTypeParameters(), unknown);
            return ((ParameterizedType) declaredBy).getActualTypeArguments()[index];
        }
        return unknown;
    }


    /**
     * The argument array is cloned on construction and on every read, so callers cannot change the
     * stored arguments.
     */
    private static final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
        private static final long serialVersionUID = 0L;
        private final Type ownerType;
        private final Type rawType;
        private final Type[] typeArguments;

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

        /**
         * A non-static nested raw class needs an owner type, or IllegalArgumentException is
         * thrown. A null argument throws NullPointerException, and a primitive argument such as
         * int.class throws IllegalArgumentException.
         */
        public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
            if (rawType instanceof Class) {
                boolean isTopLevel = Modifier.isStatic(((Class<?>) rawType).getModifiers())
                        || ((Class<?>) rawType).getEnclosingClass() == null;
                checkArgument(ownerType != null || isTopLevel);
            }

            this.ownerType =
                    ownerType == null ? null : canonicalize(ownerType);
            this.rawType = canonicalize(rawType);
            this.typeArguments = typeArguments.clone();
            for (int t = 0; t < this.typeArguments.length; t++) {
                requireNonNullValue(this.typeArguments[t]);
                checkNotPrimitive(this.typeArguments[t]);
                this.typeArguments[t] = canonicalize(this.typeArguments[t]);
            }
        }

        private static void checkArgument(boolean value) {
            if (!value) {
                throw new IllegalArgumentException();
            }
        }

        private static <T> T requireNonNullValue(T value) {
            return Objects.requireNonNull(value);
        }

        private void checkNotPrimitive(Type type) {
            checkArgument(!(type instanceof Class<?>) || !((Class<?>) type).isPrimitive());
        }

        private static boolean equalsNullable(Object a, Object b) {
            return a == b
                    || (a != null
                        && a.equals(b));
        }

        private static String typeName(Type type) {
            return type instanceof Class<?> ? ((Class<?>)type).getName() : type.toString();
        }

        @Override
        public boolean equals(Object other) {
            // Matches any ParameterizedType with equal owner, raw type and arguments, not only
            // this class. hashCode combines the same three parts with XOR, using 0 for a missing
            // owner.
            if (other instanceof ParameterizedType) {
                ParameterizedType that = (ParameterizedType) other;
                return (this == that)
                        || (equalsNullable(this.ownerType, that.getOwnerType())
                            && equalsNullable(this.rawType, that.getRawType())
                            && Arrays.equals(this.typeArguments, that.getActualTypeArguments()));
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.typeArguments)
                    ^ this.rawType.hashCode()
                    ^ (this.ownerType == null ? 0 : this.ownerType.hashCode());
        }



        @Override
        public String toString() {
            // The capacity is a size estimate of 30 characters per type. Output looks like
            // java.util.Map<java.lang.String, java.lang.Integer>, and a type without arguments
            // prints just its raw name.
            StringBuilder stringBuilder = new StringBuilder((1 + typeArguments.length) * 30);
            stringBuilder.append(typeName(rawType));
            if (typeArguments.length == 0) {
                return stringBuilder.toString();
            }

            stringBuilder.append("<").append(typeName(typeArguments[0]));
            for (int i = 1; i < typeArguments.length; i++) {
                stringBuilder.append(", ").append(typeName(typeArguments[i]));
            }

            return stringBuilder.append(">").toString();
        }

    }
}
