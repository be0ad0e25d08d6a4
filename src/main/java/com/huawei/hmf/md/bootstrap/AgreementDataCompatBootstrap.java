package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agreement.datacompat.AgreementDataCompatModule;
import com.tortetia.litegames.CompatAgreementDataImpl;
import com.tortetia.litegames.CompatInternalAgreementDataImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AgreementDataCompatBootstrap {
    public static final String getComponentName() {
        return "AgreementDataCompat";
    }

    /**
     * Binds the same two interface strings as AgreementDataBootstrap, but with the Compat
     * implementations and under the component name "AgreementDataCompat".
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // Both strings must match AgreementDataBootstrap character for character to name the same
        // interfaces.
        builder.add(CompatInternalAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData");
        builder.add(CompatAgreementDataImpl.class, "com.huawei.appgallery.agreement.data.api.IAgreementData");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AgreementDataCompatModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
