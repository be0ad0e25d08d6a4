/*
 * Maps task types to RemoteCallChannel classes and makes a fresh channel for a given task class.
 * Task and TaskStream are mapped when the class loads, and registerFactory adds a mapping or
 * replaces one for the same key.
 */
package com.tortetia.litegames;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.taskstream.TaskStream;

import java.util.HashMap;
import java.util.Map;

public class TaskFactories {

    private static Map<Class, Class<? extends RemoteCallChannel>> factories = new HashMap<>();
    static {
        factories.put(TaskStream.class, TaskStreamHandler.class);
        factories.put(Task.class, TaskResultAdapter.class);
    }

    private TaskFactories() {

    }

    @SuppressWarnings("unchecked")
    public static RemoteCallChannel createFactory(Class<?> taskClass) {

        // Takes the first entry whose key is the class itself or a supertype of it, and HashMap
        // order decides when several keys match. Null comes back when none match or when creating
        // the instance fails, since the catch ends the loop.
        for (Map.Entry<Class, Class<? extends RemoteCallChannel>> entry: factories.entrySet()) {
            if (entry.getKey().isAssignableFrom(taskClass)) {
                try {
                    return entry.getValue().newInstance();
                } catch (Exception e) {
                    break;
                }
            }
        }
        return null;
    }

    public static void registerFactory(Class<?> taskClass, Class<? extends RemoteCallChannel> factoryClass) {
        factories.put(taskClass, factoryClass);
    }
}
