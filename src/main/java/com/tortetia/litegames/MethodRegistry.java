/*
 * Looks up, registers and unregisters handlers keyed by class, passing each operation to the
 * apikit control class.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;

public class MethodRegistry {
    @NonNull
    public static <T> T get(@NonNull Class<? extends T> cls) {
        Object methodHandler = com.huawei.appgallery.foundation.apikit.control.a_2.a(cls);
        // A handler is accepted only if it is non-null and an instance of the requested class. A
        // missing or mismatched entry throws NotRegisterExecption here instead of failing at the
        // caller's cast.
        if (null == methodHandler || !cls.isAssignableFrom(methodHandler.getClass())) {
            throw new NotRegisterExecption("Method is not register.Please call registerMethod()");
        }
        return (T) methodHandler;
    }

    /**
     * Returns the delegate's boolean result unchanged.
     */
    public static boolean register(@NonNull Class<? extends MarkerInterface3> cls, @NonNull MarkerInterface3 methodHandler) {
        return com.huawei.appgallery.foundation.apikit.control.a_2.b(cls, methodHandler);
    }

    public static void unregister(Class<? extends MarkerInterface3> cls) {
        com.huawei.appgallery.foundation.apikit.control.a_2.c(cls);
    }
}
