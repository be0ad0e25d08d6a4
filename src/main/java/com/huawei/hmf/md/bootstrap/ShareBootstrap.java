/*
 * Registers the Share component. Three implementation classes are bound to the register-handler,
 * IShare and IAppShare interface names, and the spec is installed into the repository under
 * "Share" through a new ShareModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.share.ShareModule;
import com.tortetia.litegames.AppShareImpl;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.ShareImpl;
import com.tortetia.litegames.ShareRegisterHandlerImpl;

public final class ShareBootstrap {
    public static final String getComponentName() {
        return "Share";
    }

    /**
     * ShareModule is imported from com.huawei.appgallery.share, while the three implementations
     * come from com.tortetia.litegames.
     */
    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // The register-handler interface name sits under the api.query package, unlike the other
        // two, which sit directly under api.
        builder.bind(ShareRegisterHandlerImpl.class, "com.huawei.appgallery.share.api.query.IShareRegisterHanlder");
        builder.bind(ShareImpl.class, "com.huawei.appgallery.share.api.IShare");
        builder.bind(AppShareImpl.class, "com.huawei.appgallery.share.api.IAppShare");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new ShareModule(), 1).install(repository, getComponentName(), spec);
    }
}
