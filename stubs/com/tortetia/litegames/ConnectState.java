// Stand-in for the nearby-playing SDK's player-side link state (the engine's shrunk jm1 is the same
// enum: its callers now use this name).
package com.tortetia.litegames;

/**
 * State of the player's GATT link to the room master.
 */
public enum ConnectState {
    CONNECT,
    DISCONNECT
}
