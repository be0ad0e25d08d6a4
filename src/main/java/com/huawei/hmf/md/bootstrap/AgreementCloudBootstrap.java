/*
 * Registers the AgreementCloud component. It binds an internalapi implementation and a public api
 * implementation to their two interface names, then installs the spec under "AgreementCloud"
 * through a new AgreementCloudModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgreementCloudImpl;
import com.tortetia.litegames.AgreementCloudModule;
import com.tortetia.litegames.InternalAgreementCloudImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AgreementCloudBootstrap {
    public static final String getComponentName() {
        return "AgreementCloud";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // The internalapi and api interfaces are separate names, each with its own implementation
        // class.
        builder.bind(InternalAgreementCloudImpl.class, "com.huawei.appgallery.agreement.cloud.internalapi.IInternalAgreementCloud");
        builder.bind(AgreementCloudImpl.class, "com.huawei.appgallery.agreement.cloud.api.IAgreementCloud");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new AgreementCloudModule(), 1).install(repository, getComponentName(), spec);
    }
}
