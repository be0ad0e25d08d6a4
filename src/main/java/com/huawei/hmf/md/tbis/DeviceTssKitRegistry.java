/*
 * Module registry named DeviceTssKit that adds one entry, binding the key IDeviceTss to
 * ContextInitializer with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.ContextInitializer;

public final class DeviceTssKitRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IDeviceTss", ContextInitializer.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "DeviceTssKit";
    }
}
