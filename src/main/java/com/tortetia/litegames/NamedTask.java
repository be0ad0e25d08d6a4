/*
 * Named unit of work that runs with a LifecycleCallbacks argument.
 */
package com.tortetia.litegames;

public interface NamedTask {

    /**
     * 任务名称
     *
     * @return 任务名称
     */
    String getName();


    void run(LifecycleCallbacks context);

}
