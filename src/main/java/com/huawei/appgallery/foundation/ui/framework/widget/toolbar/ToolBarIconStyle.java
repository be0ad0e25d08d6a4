/*
 * Defines numbered icon styles and keeps one static style provider shared across the package.
 * setIconStyle replaces that provider for every later reader, and fromCode maps an integer back to
 * its style.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.toolbar;

public class ToolBarIconStyle {
    private static final String TAG = "ToolBarIconStyle";
    static ToolBarIcon.StyleProvider iconStyle;

    public enum IconStyle {
        REFRESH(0),
        CLEAN(1),
        UNINSTALL(2),
        SELECTALL(3),
        UNSELECTALL(4),
        UNINSTALLALL(5),
        DELETE(6),
        INSTALL(7),
        INSTALL_BATCH(8),
        CLEAN_BATCH(9),
        EMPTY(10),
        SPACECLEAN(11);

        int code;

        /**
         * Scans all values in order; a code with no match, such as 12 or -1, throws
         * IllegalArgumentException instead of returning null.
         */
        static IconStyle fromCode(int i) {
            for (IconStyle iconStyle : values()) {
                if (iconStyle.code == i) {
                    return iconStyle;
                }
            }
            throw new IllegalArgumentException();
        }

        private IconStyle(int i) {
            this.code = i;
        }
    }

    public static void setIconStyle(ToolBarIcon.StyleProvider toolBarIconStyle) {
        iconStyle = toolBarIconStyle;
    }

}
