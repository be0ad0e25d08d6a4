/*
 * Exposes one reflected field as a bridge Invoker that reads or writes it on a target object. The
 * constructor looks up an optional getter and setter by JavaBean-style name. invoke calls the
 * setter or getter when one was found and otherwise accesses the field directly. When withFlag is
 * set, the setter lookup and the reported parameter types both carry an extra boolean after the
 * field value.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.Invoker;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Locale;

public class FieldInvoker2 implements Invoker {
    final Field field;

    /**
     * 实际类型，包括范型
     */
    Type genericType;

    final boolean withFlag;

    //可能存在的getter，不保证一定会有值，
    private Method getterMethod;

    //可能存在的setter，不保证一定会有值，
    private Method setterMethod;

    /**
     * getDeclaredMethod searches only the declaring class, so inherited accessors are not found
     * and the field itself is used instead.
     */
    public FieldInvoker2(Field field, boolean withFlag){
        this.field = field;
        this.genericType = field.getGenericType();
        this.withFlag = withFlag;
        try{
            String getterName = buildAccessorName(field.getName(), "get");
            if(getterName != null){
                getterMethod = field.getDeclaringClass().getDeclaredMethod(getterName);
            }
        }catch(Exception e){
            //没有getter，无需处理
            FastLogUtils.d("FieldInvoker", "no getter");
        }

        try{
            String setterName = buildAccessorName(field.getName(), "set");
            if(setterName != null) {
                if (withFlag) {
                    setterMethod = field.getDeclaringClass().getDeclaredMethod(setterName, field.getType(), boolean.class);
                } else {
                    setterMethod = field.getDeclaringClass().getDeclaredMethod(setterName, field.getType());
                }
            }
        }catch(Exception e){
            //没有setter，无需处理
            FastLogUtils.e("FieldInvoker", "no setter");
        }
    }

    /**
     * For example, "name" with prefix "get" gives "getName"; Locale.US keeps the upper-casing
     * independent of the device locale.
     */
    private String buildAccessorName(String name, String prefix) {
        if(name == null || name.length() == 0){
            return null;
        }
        return new StringBuffer(prefix)
                .append(name.substring(0,1).toUpperCase(Locale.US))
                .append(name.substring(1)).toString();
    }


    @Override
    public Type[] getParameterTypes() {
        if (genericType == null) {
            genericType = field.getGenericType();
        }
        return withFlag ? new Type[] { genericType, boolean.class } : new Type[] {genericType };
    }

    @Override
    public Object invoke(Object object, Object... paramsHolder) throws InvocationTargetException, IllegalAccessException {
        final Object params;
        if (paramsHolder != null && paramsHolder.length > 0) {
            params = paramsHolder[0];
        } else {
            params = null;
        }

        if (params != null) {
            if(setterMethod != null){
                setterMethod.invoke(object, paramsHolder);
            }else{
                field.set(object, params);
            }
            return null;
        } else {
            if(getterMethod != null){
                return getterMethod.invoke(object);
            }else{
                return field.get(object);
            }
        }
    }

    @Override
    public boolean isRunOnUIThread() {
        return false;
    }

    @Override
    public String toString() {
        return field.getName();
    }

    @Override
    public boolean isPromise() {
        return false;
    }
}
