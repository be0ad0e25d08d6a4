/*
 * Backs protocol and result interfaces with a dynamic proxy whose handler turns each setter into a
 * write to a Bundle and each getter into a read from it. holderFor picks the holder for a type,
 * and unwrap turns that holder into the object the caller fills: an interface gets the proxy, a
 * plain class is used as it is. On write, Bundle-typed values keep their type, other Serializable
 * values except collections and maps are serialized, and the rest are wrapped in
 * ReferenceTypeImpl.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements a protocol or result interface of getters and setters: each property is kept in
 * {@link #values} under its name (setName/getName/isName give "name"). A value that a Bundle
 * cannot hold is kept by reference, so it only travels within this process.
 *
 * @param <T> the interface
 */
public class ProtocolWrapper<T> {
    private Bundle values = new Bundle();

    private final transient T proxy;

    public ProtocolWrapper(Class<T> protocol) {
        // The proxy implements just this one interface, is made with that interface's class
        // loader, and sends every call to Handler below.
        proxy = (T) Proxy.newProxyInstance(protocol.getClassLoader(), new Class<?>[] {protocol},
                new Handler());
    }

    /**
     * @return what carries the values of a protocol or result type: a wrapper for an interface, a
     * new instance for a class, null for Void or a class that cannot be created
     */
    public static Object holderFor(Class<?> type) {
        if (type == null || type == Void.class) {
            return null;
        }
        if (type.isInterface()) {
            return new ProtocolWrapper<>(type);
        }
        try {
            // Needs an accessible no-argument constructor; for an abstract or inaccessible class
            // the holder is null, and unwrap then gives null too.
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * @param holder what {@link #holderFor(Class)} gave
     * @return the protocol or result object it carries
     */
    public static Object unwrap(Object holder) {
        return holder instanceof ProtocolWrapper ? ((ProtocolWrapper<?>) holder).get() : holder;
    }

    /**
     * @return the instance of the interface
     */
    public T get() {
        return proxy;
    }

    private static String property(String methodName, int prefix) {
        String name = methodName.substring(prefix);
        // Lowers only the first letter: setUserName with prefix 3 gives userName, and isReady with
        // prefix 2 gives ready.
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * A proxy method with a primitive return type must not return null, since unboxing it throws
     * NullPointerException, so each primitive type gets its zero and every other type gets null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return null;
    }

    private void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else if (value instanceof String || value instanceof Boolean || value instanceof Integer
                || value instanceof Long || value instanceof Float || value instanceof Double
                || value instanceof Short || value instanceof Byte || value instanceof Character
                || value instanceof Bundle || value instanceof Parcelable) {
            // Bundle.putAll keeps the value with its own type.
            Bundle one = new Bundle();
            putTyped(one, key, value);
            values.putAll(one);
        } else if (value instanceof Serializable && !(value instanceof java.util.Collection)
                && !(value instanceof java.util.Map)) {
            values.putSerializable(key, (Serializable) value);
        } else {
            // Anything else, Collections and Maps included, is held by reference rather than
            // copied, so it only travels within this process.
            values.putParcelable(key, ReferenceTypeImpl.create(value));
        }
    }

    private static void putTyped(Bundle bundle, String key, Object value) {
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else {
            bundle.putParcelable(key, (Parcelable) value);
        }
    }

    private Object read(String key, Class<?> type) {
        Object value = values.get(key);
        // A getter whose return type is ReferenceTypeImpl or a supertype of it, such as Object,
        // gets the reference itself; any other type gets the value held inside.
        if (value instanceof ReferenceTypeImpl && !type.isInstance(value)) {
            value = ((ReferenceTypeImpl<?>) value).get();
        }
        return value == null ? defaultValue(type) : value;
    }

    private final class Handler implements InvocationHandler {
        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            String name = method.getName();
            int argc = args == null ? 0 : args.length;
            // Proxy sends only equals, hashCode and toString of Object here, so the default case
            // is toString; equality and hash go by identity of the proxy.
            if (method.getDeclaringClass() == Object.class) {
                switch (name) {
                    case "equals":
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        return "ProtocolWrapper" + values;
                }
            }
            // The length checks keep a bare set, get or is from becoming an empty property name; a
            // set with no argument, or a get with arguments, falls through to the default.
            if (argc == 1 && name.startsWith("set") && name.length() > 3) {
                put(property(name, 3), args[0]);
                return null;
            }
            if (argc == 0 && name.startsWith("get") && name.length() > 3) {
                return read(property(name, 3), method.getReturnType());
            }
            if (argc == 0 && name.startsWith("is") && name.length() > 2) {
                return read(property(name, 2), method.getReturnType());
            }
            // Any other method, a void one included, does nothing and returns the zero or null of
            // its return type.
            return defaultValue(method.getReturnType());
        }
    }
}
