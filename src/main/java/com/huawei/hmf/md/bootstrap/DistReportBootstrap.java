/*
 * Installs the DistReport component from a new DistReportModule with the number 1 and a spec built
 * with no bindings or activities.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.DistReportModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class DistReportBootstrap {
    public static final String getComponentName() {
        return "DistReport";
    }

    public static final void register(ModuleRepository repository) {
        new ModuleInstaller(new DistReportModule(), 1).install(repository, getComponentName(), ModuleSpec.builder().build());
    }
}
