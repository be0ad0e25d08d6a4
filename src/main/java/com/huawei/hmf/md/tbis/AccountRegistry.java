/*
 * Module registry named Account that adds the key IAccountManager twice with one class.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class AccountRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        // Same key and class as the next line; only the third argument differs, apitest here
        // versus null below.
        add("IAccountManager", IAccountManager.class, "apitest");
        add("IAccountManager", IAccountManager.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "Account";
    }
}
