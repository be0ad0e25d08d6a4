package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.services.task.Task;
import com.huawei.flexiblelayout.services.task.TaskFactory;
import com.tortetia.litegames.MutableJsonMap;
import com.tortetia.litegames.ReflectUtils2;

import java.util.HashMap;
import java.util.Map;

public class TaskRegistry implements TaskFactory {
    private Map<String, Class<? extends Task>> factories = new HashMap<>();
    @Override
    public Task createTask(String taskName, MutableJsonMap taskArgs) {
        Class<? extends Task> taskClass = factories.get(taskName);
        if (taskClass != null) {
            return (Task) ReflectUtils2.newInstance(taskClass, new Class[]{MutableJsonMap.class}, taskArgs);
        }

        return null;
    }
}
