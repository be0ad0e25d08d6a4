/*
 * Contract for a named, versioned script host with readiness checks, reset and release.
 */
package com.tortetia.litegames;

public interface ScriptHost {
    String getName();

    String getVersion();

    boolean isEnabled();

    boolean isReady2();

    void reset2();

    void release();
}
