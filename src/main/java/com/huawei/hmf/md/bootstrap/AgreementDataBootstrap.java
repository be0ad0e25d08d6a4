package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgreementDataImpl;
import com.tortetia.litegames.FinalTaskState;
import com.tortetia.litegames.InternalAgreementDataImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AgreementDataBootstrap {
    public static final String getComponentName() {
        return "AgreementData";
    }

    /**
     * Binds the non-compat implementations under the same interface strings that
     * AgreementDataCompatBootstrap uses, and installs under "AgreementData", a different component
     * name from "AgreementDataCompat".
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(InternalAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData");
        builder.add(AgreementDataImpl.class, "com.huawei.appgallery.agreement.data.api.IAgreementData");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new FinalTaskState(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
