package com.huawei.flexiblelayout.services.task;

/**
 * @hide
 * {@link TaskHandlerRegistryService} is responsible for managing the registration and creation of
 * a {@link TaskHandler}.
 *
 * @see JavaTaskHandler
 */
public interface TaskHandlerRegistryService {

    /**
     * Create a task handler with specific name and task data.
     *
     * @param name TaskHandler name.
     * @param task task data as a parameter to create TaskHandler.
     * @return a TaskHandler to execute.
     */
    TaskHandler create(String name, Object task);

    /**
     * Register a task handler with specific name and a class as TaskHandler's type.
     *
     * @param name TaskHandler name.
     * @param handlerClazz TaskHandler's class type.
     */
    void register(String name, Class<? extends TaskHandler> handlerClazz);
}
