/*
 * Static helpers that look up the component registered as "FeedbackService" in the component
 * repository and create its FeedbackService2 interface. They then either initialise it with the
 * application context or save its language configuration.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;

/**
 * used to init and access feedback service
 *
 */
public class FeedbackServiceHelper {
    public static void initFeedbackService() {
        ComponentRepository repository = ComponentRepository.getRepository();
        // Each call repeats the lookup and create; this class keeps no service handle between
        // calls.
        FeedbackService2 feedbackService = repository.lookup("FeedbackService")
                .create(FeedbackService2.class);
        feedbackService.init(ApplicationWrapper.getInstance().getContext());
    }

    public static void saveFeedbackLanguage() {
        ComponentRepository repository = ComponentRepository.getRepository();
        FeedbackService2 feedbackService = repository.lookup("FeedbackService")
                .create(FeedbackService2.class);
        feedbackService.saveLanguageConfig();
    }
}
