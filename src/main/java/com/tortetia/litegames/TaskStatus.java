package com.tortetia.litegames;

/**
 * State of a task held by TaskInfo; a new task is NONE until its runner moves it on.
 */
public enum TaskStatus {
    NONE
}
