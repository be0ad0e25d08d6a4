package com.huawei.appmarket.framework.activity;

import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;
import java.util.List;

/**
 * it is used to start background task,
 * you can add task to the 'taskClasses' list if you need.
 */
public class BackGroundTaskManager {

    /**
     * Each class needs a public no-argument constructor, and a new instance is created on every
     * runAll call.
     */
    private static List<Class<? extends BackGroundTask>> taskClasses = new ArrayList<>();

    public static void runAll() {
        BackGroundTask backGroundTask;
        for (Class<? extends BackGroundTask> taskClass : taskClasses) {
            // A task that fails to build or run is only logged, so the remaining tasks still run.
            try {
                backGroundTask = taskClass.getConstructor().newInstance();
                backGroundTask.execute();
            } catch (Exception e) {
                AppLogger2.logError("BackGroundTaskManager", "init BackGroundTask failed: " + e.toString());
            }
        }
    }
}
