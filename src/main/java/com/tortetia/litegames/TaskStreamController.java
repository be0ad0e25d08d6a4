/*
 * Controls a time-based task in microseconds (duration, start, stop, seek) and answers named
 * queries with streams of string maps.
 */
package com.tortetia.litegames;

import com.huawei.hmf.taskstream.TaskStream;

import java.util.HashMap;

public interface TaskStreamController {

    /**
     * Shared instance backed by TaskStreamControllerImpl.
     */
    TaskStreamController DEFAULT = new TaskStreamControllerImpl();

    void setDuration(long timeUS);

    long getDuration();

    void start();

    void stop();

    void seek(long timeUS);

    TaskStream<HashMap<String, String>> query(String name);
}
