/*
 * Supplies the fixed value 8192 as window flags for any window passed in.
 */
package com.tortetia.litegames;

import android.view.Window;

public class SecureWindowFlagProvider implements WindowFlagsApi.WindowFlagProvider {
    @Override
    public int getWindowFlags(Window window) {
        return 8192;
    }
}
