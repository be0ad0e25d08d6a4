/*
 * Keeps a process-wide weak reference to a Context. initialize stores the provider's own context,
 * and getContext2 refills the reference from AppContextHolder2 whenever it is unset or its target
 * has been garbage collected, so callers may still get null if that holder has none.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hmf.services.ModuleProvider;

import java.lang.ref.WeakReference;

public class AppContextProvider2 extends ModuleProvider {
    private static volatile WeakReference<Context> contextRef;

    public static Context getContext2() {
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(AppContextHolder2.getContext());
        }
        return contextRef.get();
    }

    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected void initialize() {
        setContext(this.getContext());
    }
}
