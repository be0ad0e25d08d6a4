package com.tortetia.litegames;

/**
 * The engine guide dialog switch as the AB test last gave it ("0" when the test gave nothing),
 * kept in memory beside its stored copy so that readers after the guide broadcast see it.
 */
public final class GuideDialogSettings {
    private static final GuideDialogSettings INSTANCE = new GuideDialogSettings();

    private volatile String guideValue = "0";

    private GuideDialogSettings() {
    }

    public static GuideDialogSettings getInstance() {
        return INSTANCE;
    }

    public void setGuideValue(String value) {
        guideValue = value;
    }

    public String getGuideValue() {
        return guideValue;
    }
}
