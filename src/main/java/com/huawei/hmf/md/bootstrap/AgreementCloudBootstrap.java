package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AgreementCloudImpl;
import com.huawei.appgallery.agreement.cloud.AgreementCloudModule;
import com.tortetia.litegames.InternalAgreementCloudImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AgreementCloudBootstrap {
    public static final String getComponentName() {
        return "AgreementCloud";
    }

    /**
     * Binds one implementation under the internalapi interface and another under the public api
     * interface; the two strings differ in package as well as name.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(InternalAgreementCloudImpl.class, "com.huawei.appgallery.agreement.cloud.internalapi.IInternalAgreementCloud");
        builder.add(AgreementCloudImpl.class, "com.huawei.appgallery.agreement.cloud.api.IAgreementCloud");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AgreementCloudModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
