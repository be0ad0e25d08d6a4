// Stand-in for the HwID SDK's TextProvider: the tip text of a version reminder, with "{0}" where
// the number of days goes. The host may set its own text; otherwise the plain English one is used.
package com.huawei.hwid.text;

import android.content.Context;

public final class TextProvider {
    private static final TextProvider INSTANCE = new TextProvider();

    private static final String DEFAULT_TEXT = "A new version is available. Update within {0} days.";

    private static final String DEFAULT_TEXT_ONE_DAY = "A new version is available. Update within {0} day.";

    private volatile String text;

    private TextProvider() {
    }

    public static TextProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @param text the tip text with "{0}" for the days; null goes back to the plain English one
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText(Context context, int showDays) {
        String custom = text;
        if (custom != null) {
            return custom;
        }
        return showDays == 1 ? DEFAULT_TEXT_ONE_DAY : DEFAULT_TEXT;
    }
}
