/*
 * Registers the AgreementData component, binding one implementation each to the internalapi
 * IInternalAgreementData and api IAgreementData interface names. The module object handed to
 * ModuleInstaller is a new FinalTaskState, passed with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgreementDataImpl;
import com.tortetia.litegames.FinalTaskState;
import com.tortetia.litegames.InternalAgreementDataImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AgreementDataBootstrap {
    public static final String getComponentName() {
        return "AgreementData";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // AgreementDataCompatBootstrap binds Compat-prefixed classes to these same two interface
        // names under a different component name.
        builder.bind(InternalAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData");
        builder.bind(AgreementDataImpl.class, "com.huawei.appgallery.agreement.data.api.IAgreementData");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new FinalTaskState(), 1).install(repository, getComponentName(), spec);
    }
}
