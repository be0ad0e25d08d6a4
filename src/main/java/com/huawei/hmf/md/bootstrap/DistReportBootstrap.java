package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.DistReportModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class DistReportBootstrap {
    public static final String getComponentName() {
        return "DistReport";
    }

    public static final void register(Repository repository) {
        // Installed with an empty spec: nothing is bound and no activity is added, only the
        // module.
        new ModuleProviderWrapper(new DistReportModule(), 1).bootstrap(repository, getComponentName(), ApiSet.builder().build());
    }
}
