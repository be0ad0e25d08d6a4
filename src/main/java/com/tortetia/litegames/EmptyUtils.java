/*
 * Holds no members, and the private constructor prevents any instance from being created.
 */
package com.tortetia.litegames;

public final class EmptyUtils {

    private EmptyUtils() {}

}
