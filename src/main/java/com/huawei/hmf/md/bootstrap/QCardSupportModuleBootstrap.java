/*
 * Registers the QCardSupport module by wrapping a QCardModuleProvider with an empty API set and
 * bootstrapping it into the given repository under name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.QCardModuleProvider;

public final class QCardSupportModuleBootstrap {
    public static final void register(Repository repository) {
        // Nothing is added before build, so the set passed to bootstrap is empty.
        ApiSet set = ApiSet.builder()
                .build();
        QCardModuleProvider define = new QCardModuleProvider();
        ModuleProviderWrapper wrapper = new ModuleProviderWrapper(define,5);
        wrapper.bootstrap(repository, name(), set);
    }

    public static final String name() {
        return "QCardSupport";
    }
}
