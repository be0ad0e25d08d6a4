/*
 * Does for fragment arguments what ActivityIntentHelper does for intents, keeping the module name,
 * protocol fields and binding registry in one Bundle. The creating side calls putProtocol and
 * passes getBundle to the fragment. The fragment side wraps that bundle and calls resolveProtocol
 * to rebuild and inject the protocol object.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Bundle;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.inject.ModuleInjection;
import com.tortetia.litegames.IpcSerializer;

public class FragmentBundleHelper {
    private Bundle bundle;
    private InjectBindingRegistry bindingRegistry;

    public FragmentBundleHelper(Bundle bundle) {
        this.bundle = bundle;
    }

    public FragmentBundleHelper(InjectBindingRegistry bindingRegistry, String module) {
        this(new Bundle());
        bundle.putString(ModuleKeys.MODULE_NAME, module);
        this.bindingRegistry = bindingRegistry;
    }

    /**
     * A null bundle hands the serializer a null source; the registry it returns replaces the field
     * before ModuleInjection uses it.
     */
    private Object injectBindings(Object object) {
        Bundle bindingBundle = bundle == null ? null : bundle
                .getBundle("com.huawei.hmf.services.inject.InjectBindingRegistry");
        IpcSerializer serializer = new IpcSerializer();
        bindingRegistry = serializer.readFromBundle(bindingBundle,
                new InjectBindingRegistry());
        ModuleInjection injection = new ModuleInjection(bindingRegistry);
        object = injection.inject(object);
        return object;
    }

    public String getModuleName() {
        return bundle == null ? null : bundle.getString(ModuleKeys.MODULE_NAME);
    }

    /**
     * Built like ActivityIntentHelper.getProtocol, except the fields are read from the whole
     * argument bundle, because putProtocol writes them at top level rather than nested.
     */
    public <T> T resolveProtocol(FragmentDefine fragmentDefine) {
        Object instance = null;
        if (fragmentDefine.protocol().isInterface()) {
            instance = new ProtocolWrapper<>(fragmentDefine.protocol());
        } else {
            try {
                instance = fragmentDefine.protocol().newInstance();
            } catch (Exception ex) {
                return null;
            }
        }
        IpcSerializer serializer = new IpcSerializer();
        serializer.readFromBundle(bundle, instance);

        instance = injectBindings(instance);
        if (instance instanceof ProtocolWrapper) {
            ProtocolWrapper wrapper = (ProtocolWrapper) instance;
            instance = wrapper.get();
        }
        return (T) instance;
    }

    /**
     * Protocol fields go into the argument bundle itself, alongside the module name, not into a
     * nested bundle.
     */
    public void putProtocol(Object object) {
        IpcSerializer serializer = new IpcSerializer();
        if (object != null) {
            serializer.writeToBundle(object, bundle);
        }
        Bundle bindingBundle = serializer.writeToBundle(bindingRegistry, new Bundle());
        this.bundle.putBundle("com.huawei.hmf.services.inject.InjectBindingRegistry", bindingBundle);
    }

    public Bundle getBundle() {
        return this.bundle;
    }
}
