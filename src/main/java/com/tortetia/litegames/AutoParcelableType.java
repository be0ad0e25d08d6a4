package com.tortetia.litegames;

public class AutoParcelableType  extends TaggedLogger {
    /**
     * The single shared instance; the private constructor blocks any other.
     */
    public static final AutoParcelableType INSTANCE = new AutoParcelableType();

    private AutoParcelableType() {
        super("AutoParcelable", 1);
    }
}
