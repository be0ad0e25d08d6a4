/*
 * Registers the AgreementDataCompat component. Compat-prefixed classes are bound to the same two
 * interface names that AgreementDataBootstrap binds, and the spec is installed through a new
 * AgreementDataCompatModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgreementDataCompatModule;
import com.tortetia.litegames.CompatAgreementDataImpl;
import com.tortetia.litegames.CompatInternalAgreementDataImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AgreementDataCompatBootstrap {
    public static final String getComponentName() {
        return "AgreementDataCompat";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(CompatInternalAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData");
        builder.bind(CompatAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.api.IAgreementData");
        ModuleSpec spec = builder.build();
        // The component name used here is "AgreementDataCompat", distinct from "AgreementData", so
        // each registration carries its own name even though the two share interface names.
        new ModuleInstaller(new AgreementDataCompatModule(), 1).install(repository, getComponentName(), spec);
    }
}
