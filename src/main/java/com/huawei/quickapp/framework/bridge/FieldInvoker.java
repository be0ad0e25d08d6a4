/*
 * Adapts a reflected field to the Invoker interface so the bridge can read or write it. The
 * constructor looks up a bean-style getter, and a setter only when the field is writable; invoke
 * reads when given no usable first argument and writes otherwise, preferring those accessor
 * methods over direct field access. Lookup failures are only logged, which leaves the accessor
 * null.
 */
package com.huawei.quickapp.framework.bridge;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Locale;

public class FieldInvoker implements Invoker {
    private static final String TAG = "FieldInvoker";
    final Field field;
    final boolean readonly;
    /**
     * Generic type of the field, recomputed by getParameterTypes if it is null.
     */
    Type param;
    final boolean runOnUIThread;
    /**
     * Null when the declaring class has no no-argument get+Name method; reads then go to the field
     * directly.
     */
    private Method getMethod;
    private Method setMethod;

    public FieldInvoker(Field field, boolean runOnUIThread, boolean readonly) {
        FastLogUtils.d(TAG, "FieldInvoker newed. " + field.getName());
        this.field = field;
        this.readonly = readonly;
        this.param = field.getGenericType();
        this.runOnUIThread = runOnUIThread;

        try {
            String getterName = toGetterSetter(field.getName(), "get");
            if (getterName != null) {
                // getDeclaredMethod searches only the declaring class, not its superclasses.
                getMethod = field.getDeclaringClass().getDeclaredMethod(getterName);
            }
        } catch (RuntimeException re) {
            QALogUtils.d(TAG, "RuntimeException");
        } catch (Exception e) {
            QALogUtils.d(TAG, "no getter");
        }

        if (!readonly) {
            try {
                String setterName = toGetterSetter(field.getName(), "set");
                if (setterName != null) {
                    // The setter must take exactly the field's declared type.
                    setMethod = field.getDeclaringClass().getDeclaredMethod(setterName, field.getType());
                }
            } catch (RuntimeException re) {
                QALogUtils.d(TAG, "RuntimeException");
            } catch (Exception e) {
                QALogUtils.d(TAG, "no setter");
            }
        }
    }

    /**
     * For example, "count" with "get" gives "getCount". Null or empty names give null.
     * Upper-casing is locale-independent.
     */
    private String toGetterSetter(String name, String prefix) {
        if (name == null || name.length() == 0) {
            return null;
        }
        StringBuffer result = new StringBuffer(prefix);
        result.append(name.substring(0, 1).toUpperCase(Locale.ROOT))
                .append(name.substring(1));
        return result.toString();
    }

    @Override
    public Type[] getParameterTypes() {
        if (param == null) {
            param = field.getGenericType();
        }
        return new Type[]{param};
    }

    @Override
    public Object invoke(Object obj, Object... args)
        throws InvocationTargetException, IllegalAccessException {
        // A missing, empty or null first argument means a read, so a field cannot be set to null
        // through this path.
        if (args == null || args.length <= 0 || args[0] == null) {
            return getMethod != null ? getMethod.invoke(obj) : field.get(obj);
        } else if (readonly) {
            return null;
        } else {
            if (setMethod != null) {
                // The whole args array is passed, so the setter call needs exactly one argument.
                setMethod.invoke(obj, args);
            } else {
                field.set(obj, args[0]);
            }
            return null;
        }
    }

    @Override
    public boolean isPromise() {
        return false;
    }

    @Override
    public boolean isRunOnUIThread() {
        return runOnUIThread;
    }

    @Override
    public String toString() {
        if (field != null) {
            return field.getName();
        } else {
            return "asm field invoker";
        }
    }
}
