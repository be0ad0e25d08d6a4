/*
 * Provides a single shared Logger tagged ThirdRomAdapter, behind a private constructor.
 */
package com.tortetia.litegames;

public class ThirdRomAdapter extends Logger {
    public static final ThirdRomAdapter instance = new ThirdRomAdapter();

    private ThirdRomAdapter() {
        super("ThirdRomAdapter", 1);
    }
}
