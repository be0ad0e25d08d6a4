/*
 * Module registry named DynamicLayoutData whose registry method adds nothing, so it supplies only
 * its name.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class DynamicLayoutDataRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "DynamicLayoutData";
    }
}
