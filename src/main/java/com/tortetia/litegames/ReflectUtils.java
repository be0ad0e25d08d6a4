/*
 * Reflection helpers. One finds the element class of a List or Map field from its generic
 * signature. The other gathers the fields declared along a class's superclass chain.
 */
package com.tortetia.litegames;

import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {

    /**
     * For a Map field the value type (argument 1) is used, and for a List field the element type
     * (argument 0). Any other field type, such as a Set, gives null. For example, Map<String,
     * Integer> yields Integer.
     */
    public static Class getCollectionElementClass(Field field) {
        if (Map.class.isAssignableFrom(field.getType())) {
            return getTypeArgumentClass(field, 1);
        } else if (List.class.isAssignableFrom(field.getType())) {
            return getTypeArgumentClass(field, 0);
        } else {
            return null;
        }
    }

    /**
     * Returns null for a raw field type with no type arguments, for a missing index, or when the
     * class cannot be loaded.
     */
    private static Class getTypeArgumentClass(Field field, int index) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (typeArguments == null || typeArguments.length <= index) {
                return null;
            }
            if (typeArguments[index] == null) {
                return null;
            }

            if (typeArguments[index] instanceof Class) {
                return (Class) typeArguments[index];
            } else {
                // A nested generic argument's toString includes its own arguments. The text after
                // "class " (if present) up to the first "<" is kept, so
                // "java.util.List<com.x.Foo>" becomes "java.util.List".
                String className = typeArguments[index].toString();
                int beginIndex = className.indexOf("class ");
                beginIndex = beginIndex < 0 ? 0 : beginIndex + "class ".length();

                int endIndex = className.indexOf("<");
                endIndex = endIndex < 0 ? className.length() : endIndex;

                className = SafeString.substring(className, beginIndex, endIndex);

                try {
                    // The one-argument forName resolves the name through this class's loader.
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // A lookup failure is logged and then falls through to return null.
                    Logger4.error("ReflectAPI", "CLASS for name error!");
                }
            }
        }
        return null;
    }

    /**
     * 获取全部变量，包括继承的变量和自己定义的变量
     */
    public static Field[] getAllFields(Class clazz) {
        // Recurses up to Object, putting superclass fields before the class's own. Interfaces are
        // not walked, and a field hidden by a subclass appears once per declaring class. For
        // example, A{x} and B extends A{y} give [x, y].
        Class superClass = clazz.getSuperclass();
        Field[] superFields = null;

        if (superClass != null) {
            superFields = getAllFields(superClass);
        }

        Field[] fields = clazz.getDeclaredFields();

        // When no superclass contributes fields, the declared array is returned unchanged.
        if (superFields != null && superFields.length > 0) {
            Field[] allFields = new Field[superFields.length + fields.length];
            System.arraycopy(superFields, 0, allFields, 0, superFields.length);
            System.arraycopy(fields, 0, allFields, superFields.length, fields.length);
            fields = allFields;
        }

        return fields;
    }
}
