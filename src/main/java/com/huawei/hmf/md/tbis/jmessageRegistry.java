/*
 * Module registry named jmessage that adds EventSourceManager bound to EventSourceManagerImpl with
 * a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.EventBus;
import com.huawei.jmessage.impl.EventSourceManagerImpl;

public final class jmessageRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("EventSourceManager", EventSourceManagerImpl.class, null);
        // Only this entry passes a string, mq, as its third argument.
        add("EventQueue", EventBus.class, "mq");
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "jmessage";
    }
}
