package com.tortetia.litegames;

/**
 * Process-wide state of the update page's pre-download area: whether pre-download is offered
 * (an update page request can switch it off) and whether the choose-state card is still shown
 * (once collapsed, the card stays hidden for the rest of the process).
 */
public final class PreDownloadSettings {
    private static volatile boolean supported = true;

    private static volatile boolean chooseCardVisible = true;

    private PreDownloadSettings() {
    }

    public static boolean isSupported() {
        return supported;
    }

    public static void setSupported(boolean isSupported) {
        supported = isSupported;
    }

    public static boolean isChooseStateCardShown() {
        return chooseCardVisible;
    }

    public static void setChooseCardVisible(boolean visible) {
        chooseCardVisible = visible;
    }
}
