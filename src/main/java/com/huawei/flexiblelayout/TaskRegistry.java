package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.creator.ObjectCreator;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.flexiblelayout.services.task.TaskHandlerRegistryService;

import java.util.HashMap;
import java.util.Map;

public class TaskRegistry implements TaskHandlerRegistryService {
    private Map<String, Class<? extends TaskHandler>> factories = new HashMap<>();
    @Override
    public TaskHandler create(String taskName, Object taskArgs) {
        Class<? extends TaskHandler> taskClass = factories.get(taskName);
        if (taskClass != null) {
            return ObjectCreator.create(taskClass, new Class[]{Object.class}, taskArgs);
        }

        return null;
    }

    /**
     * A later registration under the same name replaces the earlier one. The class needs a
     * constructor taking the task data as an Object.
     */
    @Override
    public void register(String taskName, Class<? extends TaskHandler> handlerClass) {
        factories.put(taskName, handlerClass);
    }
}
