package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

import java.lang.reflect.Constructor;

@ApiDefine(uri = JavaCall.class, alias = "javacall")
public class JavaCallImpl implements JavaCall {

    /**
     * Among public constructors with the same argument count, the lowest score wins. An exact type
     * scores -4, a convertible numeric primitive or wrapper pair -3, and any other assignable type
     * -1; a constructor with a numeric pair that does not convert is skipped. An
     * Integer argument for an Integer parameter scores -7, and for an Object parameter -1. Ties
     * keep the first found. A null argument throws at getClass.
     */
    private Constructor findBestConstructor(Class clazz, Object... args) {
        Constructor[] declaredConstructors = clazz.getConstructors();
        Constructor constructor = null;
        int points = Integer.MAX_VALUE;
        for (Constructor con : declaredConstructors) {
            Class<?>[] pTypes = con.getParameterTypes();
            int length = args.length;
            if (length == pTypes.length) {
                int w = 0;
                for (int i = 0; i < length; i++) {
                    Class target = args[i].getClass();
                    Class type = pTypes[i];
                    if (type == target) {
                        w -= 4;
                    }
                    if (isPrimitiveWrapper(type) && isPrimitiveWrapper(target)) {
                        if (type != target && !(type.isPrimitive() && numericRank(target) <= numericRank(type))) {
                            w = Integer.MAX_VALUE;
                            break;
                        }
                        w -= 3;
                    } else if (type.isAssignableFrom(target)) {
                        --w;
                    }
                }
                if (w < points) {
                    points = w;
                    constructor = con;
                }
            }
        }
        return constructor;
    }

    private static boolean isPrimitiveWrapper(Class<?> t) {
        return t == byte.class || t == Byte.class || t == short.class || t == Short.class ||
                t == int.class || t == Integer.class || t == long.class || t == Long.class ||
                t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    private static int numericRank(Class<?> t) {
        if (t == byte.class || t == Byte.class) return 1;
        if (t == short.class || t == Short.class) return 2;
        if (t == int.class || t == Integer.class) return 3;
        if (t == long.class || t == Long.class) return 4;
        if (t == float.class || t == Float.class) return 5;
        return 6;
    }

    @Override
    public Object create(String className, Object... args) {
        Class clazz = load(className);
        if (clazz != null) {
            Constructor constructor = findBestConstructor(clazz, args);
            if (constructor != null) {
                try {
                    return constructor.newInstance(args);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    @Override
    public Class load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return null;
    }
}
