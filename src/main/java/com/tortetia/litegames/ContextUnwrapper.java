package com.tortetia.litegames;

import android.content.Context;

public final class ContextUnwrapper {

    /**
     * Unwrap context.
     *
     * @param context context
     *
     * @return Unwrapped context.
     */
    public static Context unwrap(Context context) {
        return DeviceInfo2.getBaseContext(context);
    }
}
