/*
 * Module registry named FeedbackService that adds one entry, binding the key IFeedbackManager to
 * FeedbackService2 with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.FeedbackService2;

public final class FeedbackServiceRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IFeedbackManager", FeedbackService2.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "FeedbackService";
    }
}
