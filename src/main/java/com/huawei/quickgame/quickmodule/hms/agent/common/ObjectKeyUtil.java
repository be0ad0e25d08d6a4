package com.huawei.quickgame.quickmodule.hms.agent.common;

/**
 * Gives an object a text key, so a pending request can travel in an Intent as a string and be
 * found again.
 */
public final class ObjectKeyUtil {
    private ObjectKeyUtil() {
    }

    /**
     * Class name plus identity hash, for example "Foo@1b6d3586"; "null" for null.
     */
    public static String keyOf(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
