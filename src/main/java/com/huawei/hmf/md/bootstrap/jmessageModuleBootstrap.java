package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.jmessage.JMessageDefine;
import com.huawei.jmessage.impl.EventQueueImpl;
import com.huawei.jmessage.impl.EventSourceManagerImpl;
import com.tortetia.litegames.MessageQueueService;

/**
 * Registers "jmessage": the event source manager and the "mq" message queue.
 */
public final class jmessageModuleBootstrap {
    public static final String name() {
        return "jmessage";
    }

    public static final void register(Repository repository) {
        // Both queues carry the alias "mq" from their ApiDefine (JMessageSpec.MqSpec).
        ApiSet apiSet = ApiSet.builder()
                .add(EventSourceManagerImpl.class, "com.huawei.jmessage.api.EventSourceManager")
                .add(EventQueueImpl.class, "com.huawei.jmessage.api.EventQueue")
                .add(MessageQueueService.class, "com.tortetia.litegames.EventBus")
                .build();
        new ModuleProviderWrapper(new JMessageDefine(), 1).bootstrap(repository, name(), apiSet);
    }
}
