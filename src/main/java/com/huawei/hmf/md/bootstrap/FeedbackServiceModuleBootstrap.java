/*
 * Registers the FeedbackService module. register pairs FeedbackSdkManager with IFeedbackManager,
 * builds the ApiSet, and bootstraps it through an EmptyModuleProvider wrapped with argument 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.FeedbackSdkManager;
import com.tortetia.litegames.EmptyModuleProvider;

public final class FeedbackServiceModuleBootstrap {

    private static final String MODULE_NAME = "FeedbackService";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // This API name sits under a gamecenter package, unlike the appgallery names used by most
        // modules here.
        apiSetBuilder.add(FeedbackSdkManager.class,"com.huawei.gamecenter.feedbackservice.api.IFeedbackManager");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new EmptyModuleProvider(),5).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
