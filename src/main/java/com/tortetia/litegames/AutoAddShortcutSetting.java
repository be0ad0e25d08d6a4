package com.tortetia.litegames;

/**
 * The quick-game engine's auto-add-shortcut switch as the AB test last gave it ("0" when the test
 * gave nothing), kept for the process.
 */
public final class AutoAddShortcutSetting {
    private static volatile String value = "0";

    private AutoAddShortcutSetting() {
    }

    public static void setValue(String switchValue) {
        value = switchValue;
    }

    public static String getValue() {
        return value;
    }
}
