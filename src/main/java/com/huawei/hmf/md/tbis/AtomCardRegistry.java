/*
 * Module registry named AtomCard whose registry method adds nothing, so it contributes a name but
 * no entries.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class AtomCardRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "AtomCard";
    }
}
