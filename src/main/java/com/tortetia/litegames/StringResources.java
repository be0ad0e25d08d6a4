package com.tortetia.litegames;

public final class StringResources {

    public static final int primaryStringRes;

    public static final int secondaryStringRes;

    static {
        // Fixed resource IDs. They only work while they match the app's generated resource table.
        primaryStringRes = 2131951901;
        secondaryStringRes = 2131951902;
    }

}
