/*
 * Pairs a name with a method that delivers an ISequentialTaskExecutor.TaskCallback.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.sequentialtask.api.ISequentialTaskExecutor;

public interface NamedCallback {

    void deliver(ISequentialTaskExecutor.TaskCallback taskCallback);

    String getName();

}
