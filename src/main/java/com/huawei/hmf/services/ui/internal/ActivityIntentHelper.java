/*
 * Packs and unpacks the extras that travel with an activity launch intent. The launching side
 * builds it with a binding registry and module name, then calls setProtocol, setCallingInfo and
 * setResultClass to write nested bundles and strings into the intent. The receiving side wraps the
 * delivered intent and reads those values back through SafeIntent2, so unreadable extras come back
 * as null.
 */
package com.huawei.hmf.services.ui.internal;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.inject.ModuleInjection;
import com.tortetia.litegames.IpcSerializer;

public class ActivityIntentHelper {
    private final SafeIntent2 safeIntent;
    /**
     * Set by the launching constructor and written by setProtocol; on the receiving side
     * injectBindings replaces it with the registry rebuilt from the intent.
     */
    private InjectBindingRegistry bindingRegistry;

    public ActivityIntentHelper(Intent intent) {
        this.safeIntent = SafeIntent2.of(intent);
    }

    public ActivityIntentHelper(InjectBindingRegistry bindingRegistry, String module) {
        this(new Intent());
        this.safeIntent.getIntent().putExtra(ModuleKeys.MODULE_NAME, module);
        this.bindingRegistry = bindingRegistry;
    }

    /**
     * Rebuilds the registry from the bundle setProtocol stored and lets ModuleInjection fill the
     * object; callers use the returned object, not the argument.
     */
    private Object injectBindings(Object object) {
        Bundle bundle = safeIntent
                .getBundleExtra("com.huawei.hmf.services.inject.InjectBindingRegistry");
        IpcSerializer serializer = new IpcSerializer();
        bindingRegistry = serializer.readFromBundle(bundle,
                new InjectBindingRegistry());
        ModuleInjection injection = new ModuleInjection(bindingRegistry);
        object = injection.inject(object);
        return object;
    }

    public void dispose() {

    }

    public CallingInfo getCallingInfo() {
        Bundle bundle = safeIntent.getBundleExtra(CallingInfo.DESCRIPTOR);
        if (bundle == null) {
            return null;
        }
        IpcSerializer serializer = new IpcSerializer();
        return serializer.readFromBundle(
                bundle,
                new CallingInfo());
    }

    public String getModuleName() {
        return safeIntent.getIntent().getStringExtra(ModuleKeys.MODULE_NAME);
    }

    /**
     * Creates an empty protocol instance, fills it from the "_protocol" bundle, then injects
     * bindings. An interface cannot be instantiated, so a ProtocolWrapper stands in and is
     * unwrapped at the end; a concrete class needs an accessible no-arg constructor, and any
     * failure there yields null.
     */
    public <T> T getProtocol(ActivityDefine activityDefine) {
        Bundle bundle = safeIntent
                .getBundleExtra("_protocol");
        Object instance = null;
        if (activityDefine.protocol().isInterface()) {
            instance = new ProtocolWrapper<>(activityDefine.protocol());
        } else {
            try {
                instance = activityDefine.protocol().newInstance();
            } catch (Exception ignored) {
                return null;
            }
        }
        IpcSerializer serializer = new IpcSerializer();
        // The return value is discarded, so only what the serializer writes into instance is kept.
        serializer.readFromBundle(bundle, instance);

        instance = injectBindings(instance);
        if (instance instanceof ProtocolWrapper) {
            ProtocolWrapper wrapper = (ProtocolWrapper) instance;
            instance = wrapper.get();
        }
        return (T) instance;
    }

    public String getResultClassName() {
        return safeIntent.getStringExtra("__ResultClassname__");
    }

    /**
     * A null callingInfo leaves the intent untouched, so the receiver's getCallingInfo returns
     * null.
     */
    public void setCallingInfo(CallingInfo callingInfo) {
        IpcSerializer serializer = new IpcSerializer();
        if (callingInfo != null) {
            Bundle bundle = serializer.writeToBundle(callingInfo, new Bundle());
            this.safeIntent.getIntent()
                    .putExtra(CallingInfo.DESCRIPTOR, bundle);
        }
    }

    /**
     * The protocol bundle is skipped when object is null, but the registry bundle is written every
     * time so injectBindings on the receiver has something to read.
     */
    public void setProtocol(Object object) {
        IpcSerializer serializer = new IpcSerializer();
        if (object != null) {
            Bundle bundle = serializer.writeToBundle(object, new Bundle());
            this.safeIntent.getIntent().putExtra(
                    "_protocol", bundle);
        }
        Bundle bindingBundle = serializer.writeToBundle(bindingRegistry, new Bundle());
        this.safeIntent.getIntent().putExtra(
                "com.huawei.hmf.services.inject.InjectBindingRegistry", bindingBundle);
    }

    public void setResultClass(Class<?> resultClass) {
        String className = resultClass.getName();
        safeIntent.getIntent().putExtra("__ResultClassname__", className);
    }

    public Intent getIntent() {
        return this.safeIntent.getIntent();
    }
}
