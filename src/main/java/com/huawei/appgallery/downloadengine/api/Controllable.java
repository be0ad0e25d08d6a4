/*
 * Contract for objects that can be stopped with an integer control command.
 */
package com.huawei.appgallery.downloadengine.api;

public interface Controllable {
    void stop(int controlCmd);
}
