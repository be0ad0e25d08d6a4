/*
 * Exposes one shared Logger, tagged "AudioKit" and constructed with the value 1.
 */
package com.tortetia.litegames;

public class AudioKit extends Logger {
    public static final AudioKit INSTANCE = new AudioKit();

    private AudioKit() {
        super("AudioKit", 1);
    }
}
