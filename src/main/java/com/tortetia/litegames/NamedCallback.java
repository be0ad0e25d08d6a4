package com.tortetia.litegames;

/**
 * A callback identified by name that receives a TaskCallback through deliver.
 */
public interface NamedCallback {

    void deliver(TaskCallback taskCallback);

    String getName();

}
