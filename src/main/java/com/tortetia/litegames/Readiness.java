package com.tortetia.litegames;

/**
 * Implementations report through isReady whether they are ready.
 */
public interface Readiness {
   boolean isReady();
}
