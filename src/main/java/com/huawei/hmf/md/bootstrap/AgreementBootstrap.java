package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agreementimpl.ui.AgreementSignInfoActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowUpgradeActivity;
import com.huawei.appgallery.agreementimpl.view.activity.WebViewActivity;
import com.huawei.appgallery.agreementimpl.impl.NewAgreementManager;
import com.huawei.appgallery.agreementimpl.AgreementModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AgreementBootstrap {
    public static final String getComponentName() {
        return "Agreement";
    }

    /**
     * Binds IAgreementManager and adds four activities by class alone; install receives them only
     * because they are added before build().
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(NewAgreementManager.class, "com.huawei.appgallery.agreement.api.IAgreementManager");
        builder.add(AgreementSignInfoActivity.class);
        builder.add(ShowTermsActivity.class);
        builder.add(ShowUpgradeActivity.class);
        // This WebViewActivity is the agreementimpl one, not the agwebview class with the same
        // simple name.
        builder.add(WebViewActivity.class);
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AgreementModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
