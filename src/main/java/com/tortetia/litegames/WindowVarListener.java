package com.tortetia.litegames;

/**
 * Listener that a loader page registers on the script bridge under the name "APP" to follow the
 * app window's variables.
 */
public interface WindowVarListener extends ExtraMarkerInterface {
}
