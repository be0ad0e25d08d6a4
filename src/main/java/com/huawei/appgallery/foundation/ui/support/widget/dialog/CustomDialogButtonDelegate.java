/*
 * Reports a text color for custom dialog buttons; here it always returns the -1 sentinel.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

public class CustomDialogButtonDelegate
{
    /**
     * Sentinel value meaning no custom button text color is set.
     */
    public static final int NO_CUSTOM_COLOR = -1;

    private static final String TAG = "CustomDialogButtonDelegate";

    public int getCustomDialogButtonTextColor()
    {
        return NO_CUSTOM_COLOR;
    }
}
