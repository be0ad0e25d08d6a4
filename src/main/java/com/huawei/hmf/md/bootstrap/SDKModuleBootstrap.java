/*
 * Registers the SDK module by wrapping an SDKDefine provider with an empty API set and
 * bootstrapping it into the given repository under name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.litegames.sdk.base.SDKDefine;

public final class SDKModuleBootstrap {
    public static final void register(Repository repository) {
        ApiSet set = ApiSet.builder()
                .build();
        SDKDefine define = new SDKDefine();
        // This wrapper gets 1 as its second argument, where the other two bootstraps pass 5.
        ModuleProviderWrapper wrapper = new ModuleProviderWrapper(define, 1);
        wrapper.bootstrap(repository, name(), set);
    }

    public static final String name() {
        return "SDK";
    }
}
