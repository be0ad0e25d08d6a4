package com.tortetia.litegames;

/**
 * Named values read from an object, such as the result a launched page hands back.
 */
public interface PropertyBag {
    /**
     * @return the value stored under name, or null when there is none
     */
    Object get(String name);
}
