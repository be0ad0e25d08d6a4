/*
 * Registers the Agreement module: register pairs NewAgreementManager with the IAgreementManager
 * interface name and adds four agreement activities by class alone. It then bootstraps the
 * resulting ApiSet into the repository under name() through an AgreementModule provider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agreementimpl.ui.AgreementSignInfoActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowUpgradeActivity;
import com.huawei.appgallery.agreementimpl.view.activity.WebViewActivity;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.agreementimpl.AgreementModule;
import com.huawei.appgallery.agreementimpl.impl.NewAgreementManager;

/**
 * Module entry interface.
 */
public final class AgreementModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // register passes this string to bootstrap as the module name.
        return "Agreement";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // Only the manager carries an interface name string, and the compiler does not check that
        // string, so a typo in it still compiles.
        ApiSet apiSet = ApiSet.builder()
            .add(NewAgreementManager.class, "com.huawei.appgallery.agreement.api.IAgreementManager")
            .add(ShowTermsActivity.class)
            .add(AgreementSignInfoActivity.class)
            .add(ShowUpgradeActivity.class)
            .add(WebViewActivity.class)
            .build();
        // then register it
        AgreementModule agreementModule = new AgreementModule();
        new ModuleProviderWrapper(agreementModule, 1).bootstrap(repository, name(), apiSet);
    }
}
