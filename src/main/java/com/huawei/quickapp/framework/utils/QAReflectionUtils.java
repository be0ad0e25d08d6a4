/*
 * Reflection helpers that convert loosely typed values and write them into object fields.
 * parseArgument coerces a raw value to a target parameter type, using QAUtils for primitives and
 * fastjson for everything else. setValue finds a field by name anywhere in the class hierarchy via
 * getDeclaredField, coerces numbers and strings to the field's type, and writes the result through
 * setProperty, which first makes the field accessible. Failures are logged and swallowed rather
 * than thrown.
 */
package com.huawei.quickapp.framework.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class QAReflectionUtils {
    private static final String TAG = "QAReflectionUtils";

    /**
     * Searches the runtime class and then each superclass, stopping before Object, and returns the
     * first declared field with that name, private ones included, or null if none matches; object
     * must be non-null. Only the miss on the class directly below Object is logged.
     */
    public static Field getDeclaredField(Object object, String filedName) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(filedName);
            } catch (Exception e) {
                //这里的异常不能往外抛，否则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了
                if(clazz.getSuperclass() == Object.class) {
                    FastLogUtils.eF(TAG, "empty catch block:" + e.getMessage());
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * Primitive targets go through the QAUtils converters. A String target gets non-strings
     * serialized, e.g. 5 becomes "5". Any other type is parsed with fastjson, straight from a
     * string or after serializing the value to JSON text.
     */
    public static Object parseArgument(Type type, Object rawValue) {
        //基本类型先通过判断类型进行转换，其余通过JSON.parseObject()解析
        if (type == String.class) {
            if (!(rawValue instanceof String)) {
                return JSON.toJSONString(rawValue);
            }
            return rawValue;
        }
        if (type == long.class) {
            if (!rawValue.getClass().isAssignableFrom(long.class)) {
                return QAUtils.getLong(rawValue);
            }
            return rawValue;
        }
        if (type == int.class) {
            if (!rawValue.getClass().isAssignableFrom(int.class)) {
                return QAUtils.getInt(rawValue);
            }
            return rawValue;
        }
        if (type == float.class) {
            if (!rawValue.getClass().isAssignableFrom(float.class)) {
                return QAUtils.getFloat(rawValue);
            }
            return rawValue;
        }
        if (type == double.class) {
            if (!rawValue.getClass().isAssignableFrom(double.class)) {
                return QAUtils.getDouble(rawValue);
            }
            return rawValue;
        }
        if (rawValue instanceof String) {
            return JSON.parseObject((String) rawValue, type);
        } else {
            return JSON.parseObject(JSON.toJSONString(rawValue), type);
        }
    }

    /**
     * 设置对象指定字段的值
     */
    protected static void setProperty(Object object, final Field fieldName, Object value) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        if (object == null || fieldName == null) {
            return;
        }
        try{
            // setAccessible runs inside a privileged action so private fields can be written; any
            // failure is logged and swallowed, so the caller gets no exception.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    fieldName.setAccessible(true);
                    return null;
                }
            });
            fieldName.set(object, value);
        }catch (Exception e){
            QALogUtils.e("empty catch block!!!!", e.getMessage());
        }
    }

    public static void setValue(Object obj, String filedName, Object value) {
        if (obj == null || TextUtils.isEmpty(filedName) ) {
            return;
        }
        try {
            Field field = getDeclaredField(obj, filedName);
            Object newValue = value;
            // Numbers and strings are parsed from their text into the field's type. "3.7" gives 3
            // for an int or short field. A Long field uses BigDecimal, so "12.9" gives 12 without
            // passing through double. A boolean becomes true only for the text "true", ignoring
            // case. Other value types pass unchanged.
            if ( value instanceof Number || value instanceof String){
                if (field.getType()== Float.class  ||  field.getType() == float.class){
                    newValue = Float.parseFloat(value.toString());
                } else if (field.getType()== Double.class  ||  field.getType() == double.class){
                    newValue = Double.parseDouble(value.toString());
                } else if (field.getType() == Integer.class || field.getType() == int.class){
                    newValue = (int)Double.parseDouble(value.toString());
                } else if (field.getType() == Long.class || field.getType() == long.class){
                    newValue = new BigDecimal(value.toString()).longValue();
                } else if (field.getType() == Short.class || field.getType() == short.class){
                    newValue = (short)Double.parseDouble(value.toString());
                } else if (field.getType()== Boolean.class || field.getType() == boolean.class){
                    newValue = Boolean.valueOf(value.toString());
                }
            }
            if(field != null)
            {
                Object fieldValue = value;
                // Any non-null value for a boolean field is converted through its text, so Integer
                // 1 becomes false.
                if((field.getType() == boolean.class  || field.getType() == Boolean.class)  && value != null) {
                    fieldValue = Boolean.valueOf(value.toString());
                }
                else {
                    fieldValue = newValue;
                }
                setProperty(obj, field, fieldValue);
            }
        } catch(RuntimeException re){
            FastLogUtils.eF(TAG, "RuntimeException ignore.");
        }
        catch (Exception e) {
            FastLogUtils.eF(TAG, "getDeclaredField exception:" + e.getMessage());
        }
    }
}
