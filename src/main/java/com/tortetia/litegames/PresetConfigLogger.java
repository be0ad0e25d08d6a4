/*
 * Shared Logger instance tagged "PresetConfigAppLog", created once through a private constructor.
 */
package com.tortetia.litegames;

public class PresetConfigLogger extends Logger {
    public static final PresetConfigLogger INSTANCE = new PresetConfigLogger();

    private PresetConfigLogger() {
        super("PresetConfigAppLog", 1);
    }
}
