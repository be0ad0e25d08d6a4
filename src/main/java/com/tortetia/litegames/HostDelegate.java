package com.tortetia.litegames;

/**
 * Delegate a ComponentHost2 hands out through getDelegate.
 */
public interface HostDelegate {
}
