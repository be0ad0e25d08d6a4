package com.tortetia.litegames;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Extra values that parts of the engine attach to one running instance, by name. Safe to use
 * from several threads.
 */
public class InstanceExtras extends ConcurrentHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
