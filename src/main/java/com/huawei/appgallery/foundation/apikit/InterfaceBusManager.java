/*
 * Fronts InterfaceRegistry: implementations are registered under an IApi class key, and callMethod
 * looks one up and casts it.
 */
package com.huawei.appgallery.foundation.apikit;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.control.InterfaceRegistry;
import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public class InterfaceBusManager {

    private static final String TAG = "InterfaceBusManager";

    @NonNull
    public static <T> T callMethod(@NonNull Class<? extends T> method) {
        Object impl = InterfaceRegistry.getImpl(method);
        // This check makes the unchecked cast below hold: a missing impl, or one not of the
        // requested type, throws NotRegisterExecption here rather than a ClassCastException at the
        // caller.
        if (impl == null || !method.isAssignableFrom(impl.getClass())) {
            throw new NotRegisterExecption("Method is not register.Please call registerMethod()");
        }
        return (T) impl;
    }

    public static boolean registerMethod(@NonNull Class<? extends IApi> key, @NonNull IApi apiImpl) {
        return InterfaceRegistry.register(key, apiImpl);
    }

    public static void unregisterMethodImpl(Class<? extends IApi> method) {
        InterfaceRegistry.unregister(method);
    }
}
