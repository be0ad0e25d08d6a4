/*
 * Declares one boolean query reporting whether an implementer is currently active.
 */
package com.tortetia.litegames;

public interface StatusProvider {

    boolean isActive();

}
