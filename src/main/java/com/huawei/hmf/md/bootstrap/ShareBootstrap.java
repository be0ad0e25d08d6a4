package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.share.ShareModule;
import com.huawei.appgallery.share.impl.AppShareImpl;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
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
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // The interface string is spelled IShareRegisterHanlder, and the compiler will not check
        // it against the declared interface.
        builder.add(ShareRegisterHandlerImpl.class, "com.huawei.appgallery.share.api.query.IShareRegisterHanlder");
        builder.add(ShareImpl.class, "com.huawei.appgallery.share.api.IShare");
        builder.add(AppShareImpl.class, "com.huawei.appgallery.share.api.IAppShare");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new ShareModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
