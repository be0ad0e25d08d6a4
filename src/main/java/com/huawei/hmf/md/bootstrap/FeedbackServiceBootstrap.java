/*
 * Registers the FeedbackService component. It binds FeedbackManagerImpl to the gamecenter
 * IFeedbackManager interface name, then installs the built spec into the given repository under
 * "FeedbackService" through a new FeedbackServiceModule with the number 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.FeedbackManagerImpl;
import com.tortetia.litegames.FeedbackServiceModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class FeedbackServiceBootstrap {
    public static final String getComponentName() {
        return "FeedbackService";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(FeedbackManagerImpl.class, "com.huawei.gamecenter.feedbackservice.api.IFeedbackManager");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new FeedbackServiceModule(), 5).install(repository, getComponentName(), spec);
    }
}
