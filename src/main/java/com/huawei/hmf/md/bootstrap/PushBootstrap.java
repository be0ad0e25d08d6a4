package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.push.PushModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.PushImpl;

public final class PushBootstrap {
    public static final String getComponentName() {
        return "Push";
    }

    /**
     * PushModule is imported from com.huawei.appgallery.push, while PushImpl comes from
     * com.tortetia.litegames.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        // The interface is named by an unchecked string.
        builder.add(PushImpl.class, "com.huawei.appgallery.push.api.IPush");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new PushModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
