package com.tortetia.litegames;

/**
 * Logger tagged "AudioKit".
 */
public class AudioKitLog extends Logger {
    /**
     * Shared instance.
     */
    public static final AudioKitLog LOG = new AudioKitLog();

    /**
     * Private, so LOG stays the only instance.
     */
    private AudioKitLog() {
        super("AudioKit", 1);
    }
}
