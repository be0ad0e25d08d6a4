package com.tortetia.litegames;

/**
 * Trigger conditions of the float window guides, as the server sends them in "condition_list".
 */
public enum GuideCode {
    GAME_DURATION(1),
    FAVORITE(2),
    SHARE(3),
    SWITCH_APP(4);

    private final int code;

    GuideCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code that no condition has.
     */
    public static GuideCode fromCode(int code) {
        for (GuideCode guideCode : values()) {
            if (guideCode.code == code) {
                return guideCode;
            }
        }
        return null;
    }
}
