package com.tortetia.litegames;

/**
 * Process-wide result handler that GlobalHandlerHolder keeps.
 */
public interface ResultCallback16 {
}
