/*
 * Registers the Agreement component. One manager implementation is bound to the IAgreementManager
 * interface name and four UI activities are added, then the spec is installed through a new
 * AgreementModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.agreementimpl.ui.AgreementSignInfoActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowTermsActivity;
import com.huawei.appgallery.agreementimpl.ui.ShowUpgradeActivity;
import com.huawei.appgallery.agreementimpl.view.activity.WebViewActivity;
import com.tortetia.litegames.AgreementManagerImpl;
import com.tortetia.litegames.AgreementModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AgreementBootstrap {
    public static final String getComponentName() {
        return "Agreement";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(AgreementManagerImpl.class, "com.huawei.appgallery.agreement.api.IAgreementManager");
        builder.addActivity(AgreementSignInfoActivity.class);
        builder.addActivity(ShowTermsActivity.class);
        builder.addActivity(ShowUpgradeActivity.class);
        // This WebViewActivity is the one imported from the agreementimpl package. It is a
        // different class from the agwebview WebViewActivity that has the same simple name.
        builder.addActivity(WebViewActivity.class);
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new AgreementModule(), 1).install(repository, getComponentName(), spec);
    }
}
