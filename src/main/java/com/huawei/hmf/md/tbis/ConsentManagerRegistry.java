/*
 * Module registry named ConsentManager that adds one entry, binding the key IConsentManager to
 * ConsentSignApi with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.ConsentSignApi;

public final class ConsentManagerRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IConsentManager", ConsentSignApi.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "ConsentManager";
    }
}
