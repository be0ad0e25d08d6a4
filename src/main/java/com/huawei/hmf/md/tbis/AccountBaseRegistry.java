/*
 * Module registry named AccountBase whose registry method adds one entry, binding the key
 * IAccountBaseManager to AccountBaseApi with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.account.base.api.AccountBaseApi;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class AccountBaseRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IAccountBaseManager", AccountBaseApi.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "AccountBase";
    }
}
