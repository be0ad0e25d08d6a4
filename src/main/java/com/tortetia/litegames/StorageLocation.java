package com.tortetia.litegames;

/**
 * A folder downloads can be written to: its path, the free bytes on its volume and what kind of
 * storage it is.
 */
public class StorageLocation {
    /**
     * The ordinal is the download engine's storage state: SHARED (3) is the installer's shared
     * folder, whose files the engine makes readable by the installer.
     */
    public enum State {
        UNKNOWN,
        INTERNAL,
        EXTERNAL,
        SHARED
    }

    private final String path;

    private final long internalSpace;

    private final State state;

    public StorageLocation(String path, long internalSpace, State state) {
        this.path = path;
        this.internalSpace = internalSpace;
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    /**
     * Free bytes on the folder's volume when this location was made.
     */
    public long getInternalSpace() {
        return internalSpace;
    }

    public State getState() {
        return state;
    }
}
