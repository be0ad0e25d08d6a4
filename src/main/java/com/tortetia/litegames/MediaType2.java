package com.tortetia.litegames;

/**
 * Logger tagged "Media".
 */
public class MediaType2 extends Logger {
    /**
     * Shared instance.
     */
    public static final MediaType2 MEDIA = new MediaType2();

    /**
     * Private, so MEDIA stays the only instance.
     */
    private MediaType2() {
        super("Media", 1);
    }
}
