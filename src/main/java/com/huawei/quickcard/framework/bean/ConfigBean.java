/*
 * String key names for device configuration fields, kept as constants in a nested interface.
 */
package com.huawei.quickcard.framework.bean;

public class ConfigBean {
    public interface Field {
        String ORIENTATION = "orientation";

        String FONT_SCALE = "fontScale";

        String LOCALE = "locale";

        String SCREEN_DENSITY = "screenDensity";

        String LAYOUT_DIRECTION = "layoutDirection";

        String UI_MODE = "uiMode";
    }
}
