package com.tortetia.litegames;

/**
 * Lets scripts reach Java classes by name (the ffi module's "JavaCall" API, alias "javacall").
 */
public interface JavaCallProtocol {
    /**
     * Creates an instance of the named class with the public constructor that best fits the
     * arguments.
     */
    Object create(String clz, Object... constructorArgs);

    /**
     * Loads the named class.
     */
    Class load(String clz);
}
