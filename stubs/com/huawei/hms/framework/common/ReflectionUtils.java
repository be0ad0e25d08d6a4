// Stand-in for HMS Core's ReflectionUtils: whether a class is present.
package com.huawei.hms.framework.common;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static boolean checkCompatible(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
