package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.FeedbackManagerImpl;
import com.tortetia.litegames.FeedbackServiceModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class FeedbackServiceBootstrap {
    public static final String getComponentName() {
        return "FeedbackService";
    }

    /**
     * Binds FeedbackManagerImpl under IFeedbackManager, whose package is com.huawei.gamecenter
     * rather than com.huawei.appgallery; install uses "FeedbackService".
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(FeedbackManagerImpl.class, "com.huawei.gamecenter.feedbackservice.api.IFeedbackManager");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new FeedbackServiceModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}
