package com.tortetia.litegames;

/**
 * The parameter type accepts only classes extending ShareTask.
 */
public interface PageRegistry {

    void register(Class<? extends ShareTask> page);
}
