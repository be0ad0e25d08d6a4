/*
 * Reports the same fixed value, 8192, for any window and ignores its argument.
 */
package com.tortetia.litegames;

import android.view.Window;

public class WindowFlagsProvider implements StatusBarStyler.WindowFlagProvider {
    @Override
    public int getUiVisibility(Window w) {
        return 8192;
    }
}
