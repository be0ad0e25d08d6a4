package com.tortetia.litegames;

/**
 * Kinds of function cards in the float window. The code is the icon code and guide id that the
 * server sends for the card.
 */
public enum FunctionCardType {
    SHARE(1),
    FAVORITE(2),
    ACTIVITY(3),
    THUMBS_DOWN(4);

    private final int code;

    FunctionCardType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code that no card has.
     */
    public static FunctionCardType fromCode(int code) {
        for (FunctionCardType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
