/*
 * Exposes one reflected field to the bridge as an Invoker. The constructor resolves optional
 * get/set accessors once. invoke sends a call whose first argument is non-null to the setter or,
 * failing that, the raw field. Any other call goes to the getter or the raw field.
 */
package com.huawei.fastapp.api.module.canvas.invoke;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.Invoker;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Locale;

public class FieldCanvasInvoker implements Invoker {
    final Field field;
    Type genericType;
    /**
     * When true, the setter is looked up as set<Name>(fieldType, boolean) and the reported
     * parameter list gains a trailing boolean.
     */
    final boolean hasBooleanArg;
    /**
     * Both accessors stay null when their lookup fails, and invoke then falls back to direct field
     * access.
     */
    private Method getterMethod;
    private Method setterMethod;

    public FieldCanvasInvoker(Field field, boolean hasBoolean) {
        this.field = field;
        this.genericType = field.getGenericType();
        this.hasBooleanArg = hasBoolean;
        try {
            // For a field named fillStyle this yields getFillStyle. getDeclaredMethod finds only
            // methods declared on the field's own class, not inherited ones.
            String getterMethodName = accessorName(field.getName(), "get");
            if (getterMethodName != null) {
                getterMethod = field.getDeclaringClass().getDeclaredMethod(getterMethodName);
            }
        } catch (Exception e) {
            FastLogUtils.d("FieldInvoker", "no getter");
        }
        try {
            String setterMethodName = accessorName(field.getName(), "set");
            if (setterMethodName != null) {
                if (hasBoolean) {
                    setterMethod = field.getDeclaringClass().getDeclaredMethod(setterMethodName,
                            field.getType(), boolean.class);
                } else {
                    setterMethod = field.getDeclaringClass().getDeclaredMethod(setterMethodName,
                            field.getType());
                }
            }
        } catch (Exception e) {
            FastLogUtils.e("FieldInvoker", "no setter");
        }
    }

    /**
     * Prefixes type to the name with its first character upper-cased under Locale.US, so the
     * result does not change with the device locale. A null or empty name gives null, which skips
     * the lookup.
     */
    private String accessorName(String name, String type) {
        if (name == null || name.length() == 0) {
            return null;
        }
        StringBuffer stringBuffer =
                new StringBuffer(type).append(name.substring(0, 1).toUpperCase(Locale.US))
                        .append(name.substring(1));
        return stringBuffer.toString();
    }

    /**
     * Return parameter types of the method invoker.
     *
     * @return parameter types
     */
    @Override
    public Type[] getParameterTypes() {
        if (genericType == null) {
            genericType = field.getGenericType();
        }
        if (hasBooleanArg) {
            return new Type[] {genericType, boolean.class};
        }
        return new Type[] {genericType};
    }

    /**
     * Invoke the method.
     *
     * @param component java object
     * @param args arguments for the invocation
     * @return Object
     */
    @Override
    public Object invoke(Object component, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        // A non-null first argument makes this a write, which returns null. Passing null or
        // nothing makes it a read, so this path cannot set a field to null.
        if (args != null && args.length > 0 && args[0] != null) {
            if (setterMethod != null) {
                // All args are forwarded, so with hasBooleanArg the caller must supply the boolean
                // as the second argument.
                setterMethod.invoke(component, args);
            } else {
                field.set(component, args[0]);
            }
            return null;
        } else {
            Object result = null;
            if (getterMethod != null) {
                result = getterMethod.invoke(component);
            } else {
                result = field.get(component);
            }
            return result;
        }
    }

    /**
     * Whether current invoke is an async interface.
     *
     * @return boolean
     */
    @Override
    public boolean isPromise() {
        return false;
    }

    /**
     * Whether must run on UI.
     *
     * @return boolean
     */
    @Override
    public boolean isRunOnUIThread() {
        return false;
    }

    @Override
    public String toString() {
        return field.getName();
    }
}
