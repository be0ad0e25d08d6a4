/*
 * Holds two fully qualified widget class names as plain strings, so a misspelling still builds and
 * only fails when the name is resolved.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface WidgetClassNames {

    /**
     * hwprogressbar Class
     */
    String HW_PROGRESS_BAR_CLASS = "com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar";

    /**
     * HwAdvancedCardView Class
     */
    String HW_ADVANCED_CARD_VIEW_CLASS =
        "com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView";

}
